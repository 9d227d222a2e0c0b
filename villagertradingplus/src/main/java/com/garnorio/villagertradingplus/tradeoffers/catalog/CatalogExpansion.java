/*
 * Turns a listing into the catalog entry that it makes for one trader: the offer the listing
 * gives this merchant in its server level, or one more skipped listing when it gives none.
 */
package com.garnorio.villagertradingplus.tradeoffers.catalog;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffer;

public final class CatalogExpansion {
    private CatalogExpansion() {}

    public static void expandTrade(VillagerTrades.ItemListing listing, AbstractVillager merchant, CatalogBuilder builder) {
        MerchantOffer offer = merchant.level() instanceof ServerLevel level
                ? listing.getOffer(level, merchant, merchant.getRandom()) : null;
        if (offer == null) {
            builder.skip();
        } else {
            builder.add(offer);
        }
    }
}
