/*
 * The wandering trader's pools, merged from the vanilla pools and the staged files by the rule of
 * TradeMerger. Pool 0 is buying, 1 generic (rolled trade_offers_wandering_trader times), 2 rare,
 * and 3 and up are further pools that only files add. applyStagedTo serves NeoForge's wanderer
 * event; until the next staging, WanderingTraderMixin then leaves the served list alone.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import com.garnorio.villagertradingplus.VillagerTradingPlus;

import it.unimi.dsi.fastutil.ints.IntSortedSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerTrades;

import org.apache.commons.lang3.tuple.Pair;

public final class WanderingTraderTradeLoader {
    /** The trader id that wandering-trader files name. */
    public static final Identifier TRADER = Identifier.withDefaultNamespace("wandering_trader");
    /** Taken before any event result is written into the live list. */
    private static final List<Pair<VillagerTrades.ItemListing[], Integer>> VANILLA =
            List.copyOf(VillagerTrades.WANDERING_TRADER_TRADES);
    private static boolean servedByLoaderEvent;

    private WanderingTraderTradeLoader() {
    }

    static void restaged() {
        servedByLoaderEvent = false;
    }

    public static void applyStagedTo(int index, List<VillagerTrades.ItemListing> list) {
        TradeMerger.mergeLevel(TRADER, index, list);
        servedByLoaderEvent = true;
    }

    public static boolean isServedByLoaderEvent() {
        return servedByLoaderEvent;
    }

    /** Every pool with its roll count, in pool order. */
    public static List<Pair<VillagerTrades.ItemListing[], Integer>> pools() {
        List<Pair<VillagerTrades.ItemListing[], Integer>> pools = new ArrayList<>();
        IntSortedSet staged = TradeMerger.stagedLevels(TRADER);
        int last = staged.isEmpty() ? VANILLA.size() - 1 : Math.max(VANILLA.size() - 1, staged.lastInt());
        for (int pool = 0; pool <= last; pool++) {
            VillagerTrades.ItemListing[] listings = poolForLevel(pool);
            if (listings != null) pools.add(Pair.of(listings, countForLevel(pool)));
        }
        return pools;
    }

    /** Pool {@code index} merged, or null where neither vanilla nor a file has one. */
    public static VillagerTrades.ItemListing[] poolForLevel(int index) {
        boolean vanilla = index >= 0 && index < VANILLA.size();
        if (!vanilla && !TradeMerger.stagedLevels(TRADER).contains(index)) return null;
        List<VillagerTrades.ItemListing> list = vanilla ? new ArrayList<>(Arrays.asList(VANILLA.get(index).getLeft())) : new ArrayList<>();
        TradeMerger.mergeLevel(TRADER, index, list);
        return list.toArray(VillagerTrades.ItemListing[]::new);
    }

    /** How many offers pool {@code index} gives; 0 where there is no pool. */
    public static int countForLevel(int index) {
        if (poolForLevel(index) == null) return 0;
        if (index == 1) return VillagerTradingPlus.CONFIG.trade_offers_wandering_trader;
        return index < VANILLA.size() ? VANILLA.get(index).getRight() : TradeMerger.stagedCount(index);
    }

    public static Pair<VillagerTrades.ItemListing[], Integer> buyingPair() {
        return Pair.of(poolForLevel(0), countForLevel(0));
    }

    /** The further pools, after buying, generic and rare. */
    public static List<Pair<VillagerTrades.ItemListing[], Integer>> extraPairs() {
        List<Pair<VillagerTrades.ItemListing[], Integer>> pools = pools();
        return pools.subList(Math.min(VANILLA.size(), pools.size()), pools.size());
    }
}
