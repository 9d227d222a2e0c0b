/*
 * The conditions read from a trade definition, each with a label that names it to players. As a
 * condition it holds when every entry's condition holds.
 */
package com.garnorio.villagertradingplus.tradeoffers.conditions;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** {@code hidden}: whether the labels are kept from players. */
public record ParsedConditions(List<Entry> entries, boolean hidden) implements TradeCondition {
    public record Entry(Component label, TradeCondition condition) {
    }

    @Override
    public boolean test(Entity merchant) {
        return entries.stream().allMatch(entry -> entry.condition().test(merchant));
    }
}
