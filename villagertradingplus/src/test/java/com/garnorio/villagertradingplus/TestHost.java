/*
 * Starts the mod once per test run as the host does, the config file removed first so that the
 * start writes it, and gives each test a server over the example datapack, and villagers.
 */
package com.garnorio.villagertradingplus;

import com.garnorio.villagertradingplus.config.VTPConfig;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.neoforged.bus.api.BusBuilder;

final class TestHost {
    static final Path CONFIG_FILE = Path.of("config", "villagertradingplus.json");

    static {
        CONFIG_FILE.toFile().delete();
        new VillagerTradingPlus(BusBuilder.builder().build());
    }

    static MinecraftServer server(VTPConfig config) {
        VillagerTradingPlus.CONFIG = config;
        try {
            MinecraftServer server = new MinecraftServer(Path.of(TestHost.class.getResource("/datapack").toURI()));
            server.reload();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Villager villager(MinecraftServer server, String profession, String type, int level) {
        return new Villager(server.overworld(), new VillagerData(
                BuiltInRegistries.VILLAGER_TYPE.get(Identifier.withDefaultNamespace(type)).orElseThrow(),
                BuiltInRegistries.VILLAGER_PROFESSION.get(Identifier.withDefaultNamespace(profession)).orElseThrow(), level));
    }

    /** A new villager's offers as "cost -> result", sorted: a roll's order is random. */
    static String rolled(MinecraftServer server, String profession, String type, int level) {
        return villager(server, profession, type, level).getOffers().stream()
                .map(offer -> offer.getItemCostA() + " -> " + offer.getResult()).sorted().toList().toString();
    }
}
