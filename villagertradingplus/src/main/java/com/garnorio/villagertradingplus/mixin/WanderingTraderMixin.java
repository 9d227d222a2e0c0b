/*
 * Feeds the wandering trader's offer roll from WanderingTraderTradeLoader and lets the controller
 * GUI inspect and re-roll it through TradeControl. During updateTrades, the read of the static
 * vanilla pool list is intercepted, so the vanilla roll iterates the loader's pools unless the
 * loader event has already served them. The catalog methods expose only the buying pool, which is
 * loader index 0, on a single page. rerollAll rebuilds the offers directly from the loader pools,
 * and only on the server.
 */
package com.garnorio.villagertradingplus.mixin;

import com.garnorio.villagertradingplus.tradeoffers.WanderingTraderTradeLoader;
import com.garnorio.villagertradingplus.tradeoffers.gui.TradeControl;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;
import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/** Rolls the wandering trader's offers from the pools held by {@link WanderingTraderTradeLoader},
 *  and exposes the trade catalog for the controller GUI. */
@Mixin(WanderingTrader.class)
public abstract class WanderingTraderMixin extends AbstractVillager implements TradeControl {

    /**
     * Also returned as the catalog's max level, so the buying pool sits on the last page, and that
     * page is the only one with content.
     */
    @Unique
    private static final int villagertradingplus$BUYING_PAGE = 3; // catalog page showing the buying pool

    /**
     * Present only to satisfy the AbstractVillager constructor; a mixin class is merged into
     * WanderingTrader and is never constructed on its own.
     */
    public WanderingTraderMixin(EntityType<? extends AbstractVillager> entityType, Level world) {
        super(entityType, world);
    }

    /** Swaps the vanilla pool list for the loader's pools, unless the loader event
     *  already served them. */
    @ModifyExpressionValue(method = "updateTrades", at = @At(value = "FIELD", target = "Lnet/minecraft/world/entity/npc/villager/VillagerTrades;WANDERING_TRADER_TRADES:Ljava/util/List;", opcode = Opcodes.GETSTATIC))
    private List<Pair<VillagerTrades.ItemListing[], Integer>> villagertradingplus$mergedPools(List<Pair<VillagerTrades.ItemListing[], Integer>> original) {
        // Returning the original value leaves the field read unchanged; otherwise every read of
        // WANDERING_TRADER_TRADES inside updateTrades sees the loader's list instead.
        if (WanderingTraderTradeLoader.isServedByLoaderEvent()) return original;
        return WanderingTraderTradeLoader.pools();
    }

    @Override
    public VillagerTrades.ItemListing[] villagertradingplus$catalogPool(int level) {
        // Any page other than 3 returns null, meaning no pool for that level; page 3 maps to
        // loader index 0, the buying pool.
        return level == villagertradingplus$BUYING_PAGE ? WanderingTraderTradeLoader.poolForLevel(0) : null;
    }
    @Override
    public int villagertradingplus$catalogMaxLevel() { return villagertradingplus$BUYING_PAGE; }
    /**
     * Mirrors catalogPool: page 3 gets the buying pool's roll count, and every other page gets
     * zero picks.
     */
    @Override
    public int villagertradingplus$catalogPicks(int level) { return level == villagertradingplus$BUYING_PAGE ? WanderingTraderTradeLoader.countForLevel(0) : 0; }

    @Override
    public void villagertradingplus$rerollAll() {
        // addOffersFromItemListings needs a ServerLevel, so on the client this call returns
        // without touching the offers.
        if (!(this.level() instanceof ServerLevel world)) return;
        MerchantOffers target = getOffers();
        // Clearing the live list first means the result holds only freshly rolled offers, with
        // none of the previous ones kept.
        target.clear();
        // Buying first, then rare, then common, then any extra pools.
        Pair<VillagerTrades.ItemListing[], Integer> buying = WanderingTraderTradeLoader.buyingPair();
        VillagerTrades.ItemListing[] common = WanderingTraderTradeLoader.poolForLevel(1);
        VillagerTrades.ItemListing[] rare = WanderingTraderTradeLoader.poolForLevel(2);
        // The buying pair carries its own roll count on its right side, while rare and common take
        // theirs from countForLevel; a null pool skips that group entirely.
        if (buying != null) addOffersFromItemListings(world, target, buying.getLeft(), buying.getRight());
        if (rare != null) addOffersFromItemListings(world, target, rare, WanderingTraderTradeLoader.countForLevel(2));
        if (common != null) addOffersFromItemListings(world, target, common, WanderingTraderTradeLoader.countForLevel(1));
        // Each extra pool carries its own count and is appended after the standard pools, in the
        // order extraPairs returns them.
        for (var extra : WanderingTraderTradeLoader.extraPairs()) addOffersFromItemListings(world, target, extra.getLeft(), extra.getRight());
    }
}
