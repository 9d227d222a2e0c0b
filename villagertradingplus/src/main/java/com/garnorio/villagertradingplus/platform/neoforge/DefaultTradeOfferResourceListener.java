/*
 * Rebuilds the default villager trade definitions from JSON files under default_villager_trades on
 * every resource reload. apply first resets the registry loader, then passes each JSON object
 * through TradeOfferManager, then stages the filled registry as defaults in TradeMerger. So begin
 * must run before any deserialization, and staging must follow the last file.
 */
package com.garnorio.villagertradingplus.platform.neoforge;

import com.google.gson.JsonElement;
import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.TradeMerger;
import com.garnorio.villagertradingplus.tradeoffers.TradeOfferManager;
import com.garnorio.villagertradingplus.tradeoffers.TradeOfferRegistryLoader;

import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.profiling.ProfilerFiller;

public class DefaultTradeOfferResourceListener extends SimpleJsonResourceReloadListener<JsonElement> implements PreparableReloadListener {
    public DefaultTradeOfferResourceListener() {
        super(ExtraCodecs.JSON, FileToIdConverter.json("default_villager_trades"));
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        TradeOfferRegistryLoader.begin();
        files.forEach((identifier, jsonElement) -> {
            // Arrays and primitive JSON values are skipped silently rather than treated as errors.
            if (!jsonElement.isJsonObject()) return;
            VillagerTradingPlus.LOGGER.debug("Deserializing default trades from: {}", identifier);
            TradeOfferManager.deserializeJson(identifier, jsonElement.getAsJsonObject());
        });
        // Staging runs once, after every file is read, so defaults from all files land in the same
        // registry snapshot.
        TradeMerger.stageDefaults(TradeOfferRegistryLoader.getRegistryForLoading());
    }
}
