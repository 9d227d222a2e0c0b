/*
 * Collects one catalog page: each offer with the chance that the server rolls its listing (picks
 * out of the pool's size, at most 1), and how many listings made this trader no offer.
 */
package com.garnorio.villagertradingplus.tradeoffers.catalog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.trading.MerchantOffer;

public final class CatalogBuilder {
    private final float chance;
    private final List<Entry> entries = new ArrayList<>();
    private int skipped;

    public record Entry(MerchantOffer offer, float chance) {
    }

    public CatalogBuilder(int poolSize, int picks) {
        this.chance = poolSize == 0 ? 0f : Math.min(1f, (float) picks / poolSize);
    }

    public void add(MerchantOffer offer) {
        entries.add(new Entry(offer, chance));
    }

    public void skip() {
        skipped++;
    }

    public List<Entry> entries() {
        return entries;
    }

    public int skipped() {
        return skipped;
    }
}
