/*
 * Loads added villager trades from JSON files under villager_trades on every resource reload and
 * then stages them in TradeMerger. Unlike the default-trade listener, it never calls
 * TradeOfferRegistryLoader.begin, so nothing here resets the state that TradeOfferManager
 * deserializes into before these files are read.
 */
package com.garnorio.villagertradingplus.platform.neoforge;

import com.google.gson.JsonElement;
import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.TradeMerger;
import com.garnorio.villagertradingplus.tradeoffers.TradeOfferManager;

import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.profiling.ProfilerFiller;

public class TradeOfferResourceListener extends SimpleJsonResourceReloadListener<JsonElement> implements PreparableReloadListener {
    public TradeOfferResourceListener() {
        super(ExtraCodecs.JSON, FileToIdConverter.json("villager_trades"));
    }

    @Override
    protected void apply(Map<Identifier, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        files.forEach((identifier, jsonElement) -> {
            // Non-object JSON, such as arrays or primitives, is skipped without logging.
            if (!jsonElement.isJsonObject()) return;

            VillagerTradingPlus.LOGGER.debug("Deserializing added trades from: " + identifier);
            TradeOfferManager.deserializeJson(identifier, jsonElement.getAsJsonObject());
        });
        // Called once after every file has been deserialized, so the additions from all files are
        // staged together.
        TradeMerger.stageAdditions();
    }
}
