/*
 * Bridges NeoForge trade events to the staged trades: each villager event gets the staged and
 * rebalanced trades for its profession, and the wanderer event has each staged pool copied into
 * the matching event list.
 */
package com.garnorio.villagertradingplus.platform.neoforge;

import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.TradeMerger;
import com.garnorio.villagertradingplus.tradeoffers.WanderingTraderTradeLoader;

import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

public final class TradeEventHandler {
    private TradeEventHandler() {}

    public static void onVillagerTrades(VillagerTradesEvent event) {
        TradeMerger.applyStaged(event.getType(), event.getTrades());
        TradeMerger.applyStagedRebalanced(event.getType());
    }

    public static void onWandererTrades(WandererTradesEvent event) {
        // Pool indices: 0 = buying, 1 = generic, 2 = rare.
        WanderingTraderTradeLoader.applyStagedTo(0, event.getBuyingTrades());
        WanderingTraderTradeLoader.applyStagedTo(1, event.getGenericTrades());
        WanderingTraderTradeLoader.applyStagedTo(2, event.getRareTrades());
        // Only the generic roll count comes from trade_offers_wandering_trader; the buying and
        // rare amounts keep whatever values the event already holds.
        event.setGenericAmount(VillagerTradingPlus.CONFIG.trade_offers_wandering_trader);
    }
}
