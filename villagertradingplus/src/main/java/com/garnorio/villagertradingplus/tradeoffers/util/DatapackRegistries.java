/*
 * Holds the registries of the server's loaded datapacks, handed over at each reload, so that
 * codecs reading trade files can resolve registry references. Empty before the first reload.
 */
package com.garnorio.villagertradingplus.tradeoffers.util;

import java.util.Optional;

import net.minecraft.core.HolderLookup;

public final class DatapackRegistries {
    private static HolderLookup.Provider registries;

    private DatapackRegistries() {}

    public static Optional<HolderLookup.Provider> lookup() {
        return Optional.ofNullable(registries);
    }

    public static void set(HolderLookup.Provider loaded) {
        registries = loaded;
    }
}
