/*
 * A check that a trade's merchant must pass for the trade to be offered, evaluated each time an
 * offer is requested.
 */
package com.garnorio.villagertradingplus.tradeoffers.conditions;

import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface TradeCondition {
    boolean test(Entity merchant);
}
