/*
 * Splits a catalog page into payloads of at most MAX_ENTRIES entries, so that no packet grows with
 * a pool's size. A page without entries still gets one payload.
 */
package com.garnorio.villagertradingplus.tradeoffers.catalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.HolderLookup;

public final class TradeCatalogPacket {
    public static final int MAX_ENTRIES = 8;

    private TradeCatalogPacket() {}

    /**
     * @param registries what the network layer encodes the offers' stacks with; the payloads hold
     *                   the offers themselves until then
     */
    public static List<TradeCatalogPayload> write(HolderLookup.Provider registries, int level, int maxLevel,
                                                  List<CatalogBuilder.Entry> entries, int skipped) {
        int parts = Math.max(1, (entries.size() + MAX_ENTRIES - 1) / MAX_ENTRIES);
        List<TradeCatalogPayload> payloads = new ArrayList<>();
        for (int part = 0; part < parts; part++) {
            List<CatalogBuilder.Entry> slice = entries.subList(part * MAX_ENTRIES, Math.min(entries.size(), (part + 1) * MAX_ENTRIES));
            payloads.add(new TradeCatalogPayload(level, maxLevel, part, parts, List.copyOf(slice), skipped));
        }
        return payloads;
    }
}
