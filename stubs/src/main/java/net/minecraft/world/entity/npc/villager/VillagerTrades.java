/* Stand-in for Minecraft's VillagerTrades: small vanilla tables of one listing type. */
package net.minecraft.world.entity.npc.villager;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;

import org.apache.commons.lang3.tuple.Pair;

public final class VillagerTrades {
    public static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();
    public static final Map<ResourceKey<VillagerProfession>, Int2ObjectMap<ItemListing[]>> EXPERIMENTAL_TRADES = new HashMap<>();
    public static final List<Pair<ItemListing[], Integer>> WANDERING_TRADER_TRADES = new ArrayList<>();

    public interface ItemListing {
        MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random);
    }

    public record ItemsForEmeralds(Item item, int count, int emeralds) implements ItemListing {
        @Override
        public MerchantOffer getOffer(ServerLevel level, Entity trader, RandomSource random) {
            // Fixed 12 uses, 2 xp and a 0.05 price multiplier for every listing; Minecraft's
            // listings take uses and xp as arguments.
            return new MerchantOffer(new ItemCost(Items.EMERALD, emeralds), Optional.empty(),
                    new ItemStack(item, count), 0, 12, 2, 0.05f, 0);
        }
    }

    static {
        // At most two levels per profession, where Minecraft's tables fill levels 1 to 5, so a
        // villager of level 3 or higher finds no pool here and gets no offers.
        TRADES.put(profession("farmer"), levels(
                new ItemListing[] {sell(Items.BREAD, 6, 1), sell(Items.APPLE, 4, 1), sell(Items.CARROT, 4, 1)},
                new ItemListing[] {sell(Items.WHEAT, 20, 1), sell(Items.BREAD, 12, 2)}));
        TRADES.put(profession("librarian"), levels(
                new ItemListing[] {sell(Items.PAPER, 24, 1), sell(Items.BOOK, 1, 4)},
                new ItemListing[] {sell(Items.COMPASS, 1, 8)}));
        EXPERIMENTAL_TRADES.put(profession("librarian"), levels(
                new ItemListing[] {sell(Items.PAPER, 24, 1), sell(Items.NAME_TAG, 1, 20)}));
        WANDERING_TRADER_TRADES.add(Pair.of(new ItemListing[] {sell(Items.BOOK, 1, 3), sell(Items.WHEAT, 8, 1)}, 1));
        WANDERING_TRADER_TRADES.add(Pair.of(new ItemListing[] {sell(Items.APPLE, 3, 1), sell(Items.CARROT, 3, 1),
                sell(Items.BREAD, 3, 1), sell(Items.PAPER, 6, 1), sell(Items.WHEAT, 6, 1), sell(Items.BOOK, 1, 2)}, 5));
        WANDERING_TRADER_TRADES.add(Pair.of(new ItemListing[] {sell(Items.ENDER_PEARL, 2, 6), sell(Items.COMPASS, 1, 5)}, 1));
    }

    private static ResourceKey<VillagerProfession> profession(String name) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(name));
    }

    private static Int2ObjectMap<ItemListing[]> levels(ItemListing[]... pools) {
        Int2ObjectMap<ItemListing[]> table = new Int2ObjectOpenHashMap<>();
        for (int level = 1; level <= pools.length; level++) table.put(level, pools[level - 1]);
        return table;
    }

    private static ItemListing sell(Item item, int count, int emeralds) {
        return new ItemsForEmeralds(item, count, emeralds);
    }
}
