/*
 * Decodes JSON through a vanilla codec using the datapack registries that are loaded at the time
 * of the call. Registry-backed fields can therefore be read only after those registries exist.
 */
package com.garnorio.villagertradingplus.tradeoffers.util;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.RegistryOps;

/**
 * Decodes JSON through a vanilla codec, using registry ops built from the
 * loaded datapack registries.
 */
public final class VanillaCodecs {
    private VanillaCodecs() {
    }

    /**
     * Decodes {@code json} through {@code codec}; throws a TradeParseException
     * when no datapack registries are loaded or the JSON is invalid.
     */
    public static <T> T decode(Codec<T> codec, JsonElement json, String field) {
        // Fails early, naming the field, when no registries are loaded.
        HolderLookup.Provider registries = DatapackRegistries.lookup().orElseThrow(() ->
                new TradeParseException("cannot read \"" + field + "\": no datapack registries are loaded"));

        // RegistryOps lets the codec resolve registry references. Any decode error is wrapped with
        // the field name.
        return codec.parse(RegistryOps.create(JsonOps.INSTANCE, registries), json)
                .getOrThrow(error -> new TradeParseException("invalid \"" + field + "\": " + error));
    }
}
