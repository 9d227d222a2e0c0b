/*
 * The data side through the mod's start: the example datapack is reloaded on the stand-in server,
 * and the villagers and wandering traders on it roll their offers from the merged tables.
 */
package com.garnorio.villagertradingplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnorio.villagertradingplus.config.VTPConfig;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Arrays;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;

import org.junit.jupiter.api.Test;

class DatapackTradesTest {
    private static final ResourceKey<VillagerProfession> FARMER =
            ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace("farmer"));
    private static final ResourceKey<VillagerProfession> LIBRARIAN =
            ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace("librarian"));

    @Test
    void startWritesTheDefaultConfig() throws Exception {
        TestHost.server(new VTPConfig());
        var written = JsonParser.parseString(Files.readString(TestHost.CONFIG_FILE)).getAsJsonObject();
        assertEquals(2, written.get("trade_offers_per_level").getAsInt());
        assertEquals(5, written.get("trade_offers_wandering_trader").getAsInt());
        assertEquals(1.0f, written.get("trade_cost_scale").getAsFloat());
        assertEquals(false, written.get("enable_time_of_day_pricing").getAsBoolean());
    }

    @Test
    void existingConfigIsReadAndMissingKeysKeepTheirDefaults() throws Exception {
        var file = Files.createTempFile("villagertradingplus", ".json");
        Files.writeString(file, "{\"trade_offers_per_level\": 4, \"allow_trade_reroll\": false}");
        VTPConfig config = VTPConfig.load(file);
        assertEquals(4, config.trade_offers_per_level);
        assertEquals(false, config.allow_trade_reroll);
        assertEquals(5, config.trade_offers_wandering_trader);
    }

    @Test
    void defaultTradesReplaceTheVanillaLevelAndAddedTradesAreAppended() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        server.overworld().setDayTime(1000);
        // Level 1: the default trade replaced the three vanilla listings; the added carrot trade
        // follows, while the trade with no known type and the one whose condition needs a killer
        // were left out at load.
        assertEquals("[1 minecraft:carrot -> 2 minecraft:bread, 10 minecraft:wheat -> 1 minecraft:emerald]",
                TestHost.describe(TestHost.villager(server, "farmer", "plains", 1).getOffers()));
        // Level 2 had no defaults: the vanilla listings stay, the added one after them.
        VillagerTrades.ItemListing[] level2 = VillagerTrades.TRADES.get(FARMER).get(2);
        assertEquals(3, level2.length);
        assertEquals(new VillagerTrades.ItemsForEmeralds(net.minecraft.world.item.Items.WHEAT, 20, 1), level2[0]);
    }

    @Test
    void tradeByVillagerTypeCostsWhatTheVillagersTypeIsListedFor() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        server.overworld().setDayTime(1000);
        // A cost object keeps its own count, and the reward defaults to one emerald.
        assertEquals("[4 minecraft:gold_ingot -> 1 minecraft:emerald]",
                TestHost.describe(TestHost.villager(server, "farmer", "desert", 1).getOffers()));
        // No listing of level 1 names the snow type.
        assertEquals("[]", TestHost.describe(TestHost.villager(server, "farmer", "snow", 1).getOffers()));
    }

    @Test
    void conditionalTradeIsOfferedOnlyWhileItsConditionHolds() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        server.overworld().setDayTime(13000);
        assertEquals("[10 minecraft:wheat -> 1 minecraft:emerald]",
                TestHost.describe(TestHost.villager(server, "farmer", "plains", 1).getOffers()));
    }

    @Test
    void rebalanceTableIsMergedFromVanillaAtEveryReload() {
        TestHost.server(new VTPConfig());
        MinecraftServer server = TestHost.server(new VTPConfig());
        server.overworld().setEnabledFeatures(FeatureFlagSet.of(FeatureFlags.TRADE_REBALANCE));
        VillagerTrades.ItemListing[] rebalanced = VillagerTrades.EXPERIMENTAL_TRADES.get(LIBRARIAN).get(1);
        // Two vanilla rebalance listings and the added one, once.
        assertEquals(3, rebalanced.length);
        assertTrue(Arrays.asList(rebalanced).contains(
                new VillagerTrades.ItemsForEmeralds(net.minecraft.world.item.Items.NAME_TAG, 1, 20)));
        assertEquals(3, VillagerTrades.TRADES.get(LIBRARIAN).get(1).length);
    }

    @Test
    void wandererEventGetsTheStagedPoolsAndTheGenericCount() {
        VTPConfig config = new VTPConfig();
        config.trade_offers_wandering_trader = 2;
        MinecraftServer server = TestHost.server(config);
        // One buying, two generic, one rare offer; the added rare listing only makes offers to
        // plains villagers, so the trader rolls a vanilla one.
        assertEquals(4, new WanderingTrader(server.overworld()).getOffers().size());
        assertEquals(3, VillagerTrades.WANDERING_TRADER_TRADES.get(2).getLeft().length);
        assertEquals(2, VillagerTrades.WANDERING_TRADER_TRADES.get(1).getRight());
    }
}
