/*
 * The mod's entry point, constructed by the host. It loads the config and registers the datapack
 * listeners (defaults first: additions are read on top of them) and the trade event handlers.
 */
package com.garnorio.villagertradingplus;

import com.garnorio.villagertradingplus.config.VTPConfig;
import com.garnorio.villagertradingplus.platform.neoforge.DefaultTradeOfferResourceListener;
import com.garnorio.villagertradingplus.platform.neoforge.TradeEventHandler;
import com.garnorio.villagertradingplus.platform.neoforge.TradeOfferResourceListener;
import com.garnorio.villagertradingplus.tradeoffers.util.DatapackRegistries;

import java.nio.file.Path;

import net.minecraft.resources.Identifier;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;
import net.neoforged.neoforge.event.village.WandererTradesEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(VillagerTradingPlus.MOD_ID)
public final class VillagerTradingPlus {
    public static final String MOD_ID = "villagertradingplus";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /** The defaults until the constructor has read the config file. */
    public static VTPConfig CONFIG = new VTPConfig();

    public VillagerTradingPlus(IEventBus modBus) {
        CONFIG = VTPConfig.load(Path.of("config", MOD_ID + ".json"));
        NeoForge.EVENT_BUS.addListener(AddServerReloadListenersEvent.class, VillagerTradingPlus::addReloadListeners);
        NeoForge.EVENT_BUS.addListener(VillagerTradesEvent.class, TradeEventHandler::onVillagerTrades);
        NeoForge.EVENT_BUS.addListener(WandererTradesEvent.class, TradeEventHandler::onWandererTrades);
    }

    private static void addReloadListeners(AddServerReloadListenersEvent event) {
        // Trade files' loot conditions are decoded against this reload's registries.
        DatapackRegistries.set(event.getRegistryAccess());
        event.addListener(Identifier.fromNamespaceAndPath(MOD_ID, "default_villager_trades"), new DefaultTradeOfferResourceListener());
        event.addListener(Identifier.fromNamespaceAndPath(MOD_ID, "villager_trades"), new TradeOfferResourceListener());
    }
}
