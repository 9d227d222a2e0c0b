/*
 * The wandering trader's pools, merged from the vanilla pools and the staged files by TradeMerger's
 * rule: 0 buying, 1 generic (trade_offers_wandering_trader picks), 2 rare, 3 and up further pools
 * from files. Once applyStagedTo served NeoForge's event, WanderingTraderMixin leaves the served
 * list alone until the next staging.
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
    public static final Identifier TRADER = Identifier.withDefaultNamespace("wandering_trader");
    /** Copied before any event result is written into the live list. */
    private static final List<Pair<VillagerTrades.ItemListing[], Integer>> VANILLA =
            List.copyOf(VillagerTrades.WANDERING_TRADER_TRADES);
    private static boolean servedByLoaderEvent;

    private WanderingTraderTradeLoader() {}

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
        IntSortedSet indices = TradeMerger.stagedLevels(TRADER);
        for (int pool = 0; pool < VANILLA.size(); pool++) indices.add(pool);
        List<Pair<VillagerTrades.ItemListing[], Integer>> pools = new ArrayList<>();
        for (int pool : indices) pools.add(Pair.of(poolForLevel(pool), countForLevel(pool)));
        return pools;
    }

    /** Pool {@code index} merged, or null where neither vanilla nor a file has one. */
    public static VillagerTrades.ItemListing[] poolForLevel(int index) {
        if (!hasPool(index)) return null;
        List<VillagerTrades.ItemListing> list = new ArrayList<>(isVanilla(index) ? Arrays.asList(VANILLA.get(index).getLeft()) : List.of());
        TradeMerger.mergeLevel(TRADER, index, list);
        return list.toArray(VillagerTrades.ItemListing[]::new);
    }

    /** How many offers pool {@code index} gives; 0 where there is no pool. */
    public static int countForLevel(int index) {
        if (!hasPool(index)) return 0;
        if (index == 1) return VillagerTradingPlus.CONFIG.trade_offers_wandering_trader;
        return isVanilla(index) ? VANILLA.get(index).getRight() : TradeMerger.stagedCount(index);
    }

    private static boolean hasPool(int index) {
        return isVanilla(index) || TradeMerger.stagedLevels(TRADER).contains(index);
    }

    private static boolean isVanilla(int index) {
        return index >= 0 && index < VANILLA.size();
    }

    public static Pair<VillagerTrades.ItemListing[], Integer> buyingPair() {
        return Pair.of(poolForLevel(0), countForLevel(0));
    }

    /** The further pools, after buying, generic and rare. */
    public static List<Pair<VillagerTrades.ItemListing[], Integer>> extraPairs() {
        List<Pair<VillagerTrades.ItemListing[], Integer>> pools = pools();
        return pools.subList(VANILLA.size(), pools.size());
    }
}
