/*
 * Stages what the datapack files loaded and merges it into the trade tables: default trades
 * replace the vanilla list at their levels, added trades are appended. The trade-rebalance table,
 * which NeoForge's event does not carry, is merged here from its vanilla copy at each reload.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import com.garnorio.villagertradingplus.tradeoffers.TradeOfferRegistryLoader.Registry;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntRBTreeSet;
import it.unimi.dsi.fastutil.ints.IntSortedSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades.ItemListing;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

public final class TradeMerger {
    /** Copied before any merge writes into the live table. */
    private static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> VANILLA_REBALANCED =
            new HashMap<>(VillagerTrades.EXPERIMENTAL_TRADES);
    private static Registry defaults = new Registry();
    private static Registry additions = new Registry();

    private TradeMerger() {}

    public static void stageDefaults(Registry registry) {
        defaults = registry;
        // The added files are read next without a begin of their own: a fresh registry keeps
        // the default trades out of the additions.
        TradeOfferRegistryLoader.begin();
        WanderingTraderTradeLoader.restaged();
    }

    public static void stageAdditions() {
        additions = TradeOfferRegistryLoader.getRegistryForLoading();
        WanderingTraderTradeLoader.restaged();
    }

    public static void applyStaged(ResourceKey<VillagerProfession> profession, Int2ObjectMap<List<ItemListing>> trades) {
        for (int level : stagedLevels(profession.identifier())) {
            mergeLevel(profession.identifier(), level, trades.computeIfAbsent(level, key -> new ArrayList<>()));
        }
    }

    public static void applyStagedRebalanced(ResourceKey<VillagerProfession> profession) {
        Int2ObjectMap<ItemListing[]> vanilla = VANILLA_REBALANCED.get(profession);
        // A profession without a rebalance table rolls from its regular one in either case.
        if (vanilla == null) return;
        Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
        vanilla.forEach((level, listings) -> trades.put((int) level, new ArrayList<>(Arrays.asList(listings))));
        applyStaged(profession, trades);
        Int2ObjectMap<ItemListing[]> merged = new Int2ObjectOpenHashMap<>();
        trades.forEach((level, listings) -> merged.put((int) level, listings.toArray(ItemListing[]::new)));
        VillagerTrades.EXPERIMENTAL_TRADES.put(profession, merged);
    }

    /** The merged table that a villager of this profession in this level rolls from. */
    public static Int2ObjectMap<ItemListing[]> tradesFor(Level level, ResourceKey<VillagerProfession> profession) {
        return level.enabledFeatures().contains(FeatureFlags.TRADE_REBALANCE) && VillagerTrades.EXPERIMENTAL_TRADES.containsKey(profession)
                ? VillagerTrades.EXPERIMENTAL_TRADES.get(profession) : VillagerTrades.TRADES.get(profession);
    }

    /** The levels or pools where the files staged trades for this trader, in order. */
    static IntSortedSet stagedLevels(Identifier trader) {
        IntSortedSet levels = new IntRBTreeSet(defaults.of(trader).keySet());
        levels.addAll(additions.of(trader).keySet());
        return levels;
    }

    static void mergeLevel(Identifier trader, int level, List<ItemListing> list) {
        List<ItemListing> staged = defaults.of(trader).get(level);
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
