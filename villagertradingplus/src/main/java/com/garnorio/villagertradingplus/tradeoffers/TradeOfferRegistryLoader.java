/*
 * Holds the registry that the trade files of a reload are read into. begin starts an empty one;
 * TradeOfferManager fills the current one, and TradeMerger takes it when it stages.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import it.unimi.dsi.fastutil.ints.Int2IntMap;
import it.unimi.dsi.fastutil.ints.Int2IntOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerTrades;

public final class TradeOfferRegistryLoader {
    private static Registry loading = new Registry();

    private TradeOfferRegistryLoader() {}

    public static void begin() {
        loading = new Registry();
    }

    public static Registry getRegistryForLoading() {
        return loading;
    }

    /** Listings by trader id, then by level or pool; and the further pools' roll counts. */
    public static final class Registry {
        private final Map<Identifier, Int2ObjectMap<List<VillagerTrades.ItemListing>>> trades = new HashMap<>();
        final Int2IntMap poolCounts = new Int2IntOpenHashMap();

        void add(Identifier trader, int level, VillagerTrades.ItemListing listing) {
            trades.computeIfAbsent(trader, id -> new Int2ObjectOpenHashMap<>())
                    .computeIfAbsent(level, key -> new ArrayList<>()).add(listing);
        }

        Int2ObjectMap<List<VillagerTrades.ItemListing>> of(Identifier trader) {
            return trades.getOrDefault(trader, new Int2ObjectOpenHashMap<>());
        }
    }
}
