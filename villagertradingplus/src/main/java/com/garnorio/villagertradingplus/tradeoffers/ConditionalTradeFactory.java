/*
 * Gates a delegate ItemListing behind a TradeCondition that is evaluated against the trading
 * entity every time an offer is requested. The condition is checked before the delegate runs, so a
 * failing condition never uses the random source and never builds an offer. The accessors return
 * both parts for code that needs to inspect a wrapped listing.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import com.garnorio.villagertradingplus.tradeoffers.conditions.TradeCondition;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffer;

/** Wraps a delegate trade so that it only yields an offer when a {@link TradeCondition}
 *  holds for the trading entity; otherwise it returns {@code null}. */
public final class ConditionalTradeFactory implements VillagerTrades.ItemListing {

    private final VillagerTrades.ItemListing delegate;
    private final TradeCondition condition;

    public ConditionalTradeFactory(VillagerTrades.ItemListing delegate, TradeCondition condition) {
        this.delegate = delegate;
        this.condition = condition;
    }

    @Override
    public MerchantOffer getOffer(ServerLevel world, Entity entity, RandomSource random) {
        // Returning null here means this listing yields no offer for this entity on this roll.
        if (!this.condition.test(entity)) return null;
        return this.delegate.getOffer(world, entity, random);
    }

    public VillagerTrades.ItemListing delegate() {
        return this.delegate;
    }

    public TradeCondition condition() {
        return this.condition;
    }
}
