/*
 * Stages the trades that the datapack files loaded and merges them into the trade tables. At each
 * level where default trades are staged they replace the vanilla list, and added trades are
 * appended. The trade-rebalance table, which NeoForge's event does not carry, is merged here too,
 * starting again from the vanilla table at each reload.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntSortedSet;
import it.unimi.dsi.fastutil.ints.IntRBTreeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

public final class TradeMerger {
    /** Taken before any merge writes into the live table. */
    private static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<VillagerTrades.ItemListing[]>> VANILLA_REBALANCED =
            new HashMap<>(VillagerTrades.EXPERIMENTAL_TRADES);

    private static TradeOfferRegistryLoader.Registry defaults = new TradeOfferRegistryLoader.Registry();
    private static TradeOfferRegistryLoader.Registry additions = new TradeOfferRegistryLoader.Registry();

    private TradeMerger() {
    }

    public static void stageDefaults(TradeOfferRegistryLoader.Registry registry) {
        defaults = registry;
        // The added files are read next without a begin of their own: give them a fresh registry,
        // so that no default trade is staged as an addition too.
        TradeOfferRegistryLoader.begin();
        WanderingTraderTradeLoader.restaged();
    }

    public static void stageAdditions() {
        additions = TradeOfferRegistryLoader.getRegistryForLoading();
        WanderingTraderTradeLoader.restaged();
    }

    public static void applyStaged(ResourceKey<VillagerProfession> profession, Int2ObjectMap<List<VillagerTrades.ItemListing>> trades) {
        Identifier trader = profession.identifier();
        for (int level : stagedLevels(trader)) {
            mergeLevel(trader, level, trades.computeIfAbsent(level, key -> new ArrayList<>()));
        }
    }

    public static void applyStagedRebalanced(ResourceKey<VillagerProfession> profession) {
        Int2ObjectMap<VillagerTrades.ItemListing[]> vanilla = VANILLA_REBALANCED.get(profession);
        // A profession without a rebalance table rolls from its regular one in either case.
        if (vanilla == null) return;
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        vanilla.forEach((level, listings) -> trades.put((int) level, new ArrayList<>(Arrays.asList(listings))));
        applyStaged(profession, trades);
        Int2ObjectMap<VillagerTrades.ItemListing[]> merged = new Int2ObjectOpenHashMap<>();
        trades.forEach((level, listings) -> merged.put((int) level, listings.toArray(VillagerTrades.ItemListing[]::new)));
        VillagerTrades.EXPERIMENTAL_TRADES.put(profession, merged);
    }

    /** The merged table that a villager of this profession in this level rolls from. */
    public static Int2ObjectMap<VillagerTrades.ItemListing[]> tradesFor(Level level, ResourceKey<VillagerProfession> profession) {
        return level.enabledFeatures().contains(FeatureFlags.TRADE_REBALANCE) && VillagerTrades.EXPERIMENTAL_TRADES.containsKey(profession)
                ? VillagerTrades.EXPERIMENTAL_TRADES.get(profession)
                : VillagerTrades.TRADES.get(profession);
    }

    /** The levels or pools for which the files staged any trade for this trader, in order. */
    static IntSortedSet stagedLevels(Identifier trader) {
        IntSortedSet levels = new IntRBTreeSet(defaults.of(trader).keySet());
        levels.addAll(additions.of(trader).keySet());
        return levels;
    }

    /** Merges the staged trades of one level or pool into its list. */
    static void mergeLevel(Identifier trader, int level, List<VillagerTrades.ItemListing> list) {
        List<VillagerTrades.ItemListing> staged = defaults.of(trader).get(level);
        if (staged != null) {
            list.clear();
            list.addAll(staged);
        }
        list.addAll(additions.of(trader).getOrDefault(level, List.of()));
    }

    /** The roll count that the files give a further wandering-trader pool; 1 when none does. */
    static int stagedCount(int pool) {
        return additions.poolCounts.getOrDefault(pool, defaults.poolCounts.getOrDefault(pool, 1));
    }
}
