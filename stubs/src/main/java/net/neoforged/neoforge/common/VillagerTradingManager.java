/* Stand-in for NeoForge's trade loading: after a reload, posts the trade events built afresh from the
   vanilla tables and writes their results back into VillagerTrades. */
package net.neoforged.neoforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.villager.VillagerTrades.ItemListing;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

import org.apache.commons.lang3.tuple.Pair;

public final class VillagerTradingManager {
    private static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> VANILLA_TRADES =
            new HashMap<>(VillagerTrades.TRADES);
    private static final List<Pair<ItemListing[], Integer>> VANILLA_WANDERER = List.copyOf(VillagerTrades.WANDERING_TRADER_TRADES);

    public static void loadTrades() {
        for (var holder : BuiltInRegistries.VILLAGER_PROFESSION.holders()) {
            Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            VANILLA_TRADES.getOrDefault(holder.key(), new Int2ObjectOpenHashMap<>())
                    .forEach((level, listings) -> trades.put((int) level, new ArrayList<>(Arrays.asList(listings))));
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, holder.key()));
            Int2ObjectMap<ItemListing[]> result = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, listings) -> result.put((int) level, listings.toArray(ItemListing[]::new)));
            VillagerTrades.TRADES.put(holder.key(), result);
        }
        WandererTradesEvent event = NeoForge.EVENT_BUS.post(new WandererTradesEvent(
                list(0), VANILLA_WANDERER.get(0).getRight(), list(1), VANILLA_WANDERER.get(1).getRight(),
                list(2), VANILLA_WANDERER.get(2).getRight()));
        VillagerTrades.WANDERING_TRADER_TRADES.clear();
        VillagerTrades.WANDERING_TRADER_TRADES.add(Pair.of(event.getBuyingTrades().toArray(ItemListing[]::new), event.getBuyingAmount()));
        VillagerTrades.WANDERING_TRADER_TRADES.add(Pair.of(event.getGenericTrades().toArray(ItemListing[]::new), event.getGenericAmount()));
        VillagerTrades.WANDERING_TRADER_TRADES.add(Pair.of(event.getRareTrades().toArray(ItemListing[]::new), event.getRareAmount()));
    }

    private static List<ItemListing> list(int pool) {
        return new ArrayList<>(Arrays.asList(VANILLA_WANDERER.get(pool).getLeft()));
    }
}
