/* Stand-in for NeoForge's trade loading: after a reload, posts the trade events built afresh from the
   vanilla tables and writes their results back into VillagerTrades. */
package net.neoforged.neoforge.common;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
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
    private static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> VANILLA = new HashMap<>(VillagerTrades.TRADES);
    private static final List<Pair<ItemListing[], Integer>> VANILLA_WANDERER = List.copyOf(VillagerTrades.WANDERING_TRADER_TRADES);

    public static void loadTrades() {
        for (var profession : BuiltInRegistries.VILLAGER_PROFESSION.holders()) {
            // Only levels that have vanilla trades get a list here. NeoForge's manager first puts
            // an empty list at each of levels 1 to 5, so a handler's getTrades().get(level) can be
            // null here where it is not in NeoForge.
            Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            VANILLA.getOrDefault(profession.key(), new Int2ObjectOpenHashMap<>()).forEach((level, pool) -> trades.put((int) level, list(pool)));
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession.key()));
            Int2ObjectMap<ItemListing[]> result = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, pool) -> result.put((int) level, pool.toArray(ItemListing[]::new)));
            VillagerTrades.TRADES.put(profession.key(), result);
        }
        List<List<ItemListing>> pools = VANILLA_WANDERER.stream().map(pool -> list(pool.getLeft())).toList();
        WandererTradesEvent event = NeoForge.EVENT_BUS.post(new WandererTradesEvent(pools, VANILLA_WANDERER.get(1).getRight()));
        VillagerTrades.WANDERING_TRADER_TRADES.clear();
        for (int pool = 0; pool < pools.size(); pool++) {
            int count = pool == 1 ? event.getGenericAmount() : VANILLA_WANDERER.get(pool).getRight();
            VillagerTrades.WANDERING_TRADER_TRADES.add(Pair.of(pools.get(pool).toArray(ItemListing[]::new), count));
        }
    }

    private static List<ItemListing> list(ItemListing[] pool) {
        return new ArrayList<>(List.of(pool));
    }
}
