/*
 * Re-prices the offers that each roll adds, from the first added offer on. Every roll (a
 * villager's, the wandering trader's, a reroll) adds through here, so each offer is priced once.
 */
package com.garnorio.villagertradingplus.mixin;

import com.garnorio.villagertradingplus.tradeoffers.TradePricing;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(AbstractVillager.class)
public abstract class AbstractVillagerMixin {
    @WrapMethod(method = "addOffersFromItemListings")
    private void villagertradingplus$price(ServerLevel level, MerchantOffers offers, VillagerTrades.ItemListing[] listings,
                                           int count, Operation<Void> original) {
        int firstAdded = offers.size();
        original.call(level, offers, listings, count);
        TradePricing.applyFrom(offers, firstAdded, (Entity) (Object) this);
    }
}
