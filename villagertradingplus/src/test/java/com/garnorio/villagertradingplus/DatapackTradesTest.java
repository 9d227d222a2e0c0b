/*
 * The data side through the mod's start: the example datapack is reloaded on the stand-in server,
 * and the traders on it roll their offers from the merged tables.
 */
package com.garnorio.villagertradingplus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garnorio.villagertradingplus.config.VTPConfig;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.flag.FeatureFlags;

import org.junit.jupiter.api.Test;

class DatapackTradesTest {
    private final MinecraftServer server = TestHost.server(new VTPConfig());

    @Test
    void startWritesTheDefaultConfigAndReadsAnExistingOne() throws Exception {
        assertEquals(2, JsonParser.parseString(Files.readString(TestHost.CONFIG_FILE)).getAsJsonObject()
                .get("trade_offers_per_level").getAsInt());
        var file = Files.createTempFile("villagertradingplus", ".json");
        Files.writeString(file, "{\"trade_offers_per_level\": 4}");
        VTPConfig read = VTPConfig.load(file);
        // A key missing from the file keeps its default.
        assertEquals(List.of(4, 5), List.of(read.trade_offers_per_level, read.trade_offers_wandering_trader));
    }

    @Test
    void defaultTradesReplaceTheVanillaLevelAndAddedTradesAreAppended() {
        server.overworld().setDayTime(1000);
        // Level 1: the default trade in place of the three vanilla listings, then the added one.
        assertEquals("[1 minecraft:carrot -> 2 minecraft:bread, 10 minecraft:wheat -> 1 minecraft:emerald]",
                TestHost.rolled(server, "farmer", "plains", 1));
        // Level 2 had no defaults: the two vanilla listings stay, the added one follows.
        assertEquals(3, VillagerTrades.TRADES.get(profession("farmer")).get(2).length);
    }

    @Test
    void tradeByVillagerTypeCostsWhatTheTypeIsListedFor() {
        server.overworld().setDayTime(1000);
        // A cost object keeps its count; one emerald is the default reward.
        assertEquals("[4 minecraft:gold_ingot -> 1 minecraft:emerald]", TestHost.rolled(server, "farmer", "desert", 1));
        assertEquals("[]", TestHost.rolled(server, "farmer", "snow", 1));
    }

    @Test
    void conditionalTradeIsOfferedOnlyWhileItsConditionHolds() {
        server.overworld().setDayTime(13000);
        // The trade whose condition needs a killing player was refused at load.
        assertEquals("[10 minecraft:wheat -> 1 minecraft:emerald]", TestHost.rolled(server, "farmer", "plains", 1));
    }

    @Test
    void rebalanceTableIsMergedFromVanillaAtEveryReload() throws Exception {
        server.reload();
        server.overworld().setEnabledFeatures(Set.of(FeatureFlags.TRADE_REBALANCE));
        assertEquals("[1 minecraft:emerald -> 24 minecraft:paper, 20 minecraft:emerald -> 1 minecraft:name_tag]",
                TestHost.rolled(server, "librarian", "desert", 1));
        // The two vanilla rebalance listings, and the added one once.
        assertEquals(3, VillagerTrades.EXPERIMENTAL_TRADES.get(profession("librarian")).get(1).length);
    }

    @Test
    void wandererEventGetsTheStagedPoolsAndTheGenericCount() throws Exception {
        VillagerTradingPlus.CONFIG.trade_offers_wandering_trader = 2;
        server.reload();
        // One buying, two generic and one rare offer (the added rare listing is for villagers).
        assertEquals(4, new WanderingTrader(server.overworld()).getOffers().size());
        assertEquals(3, VillagerTrades.WANDERING_TRADER_TRADES.get(2).getLeft().length);
    }

    private static ResourceKey<net.minecraft.world.entity.npc.villager.VillagerProfession> profession(String name) {
        return ResourceKey.create(Registries.VILLAGER_PROFESSION, Identifier.withDefaultNamespace(name));
    }
}
