/*
 * Joins the trading screen to TradeGuiActions on the server: button clicks go to handle, each
 * tick of the open menu serves a parked catalog request, and closing the menu drops it.
 */
package com.garnorio.villagertradingplus.mixin;

import com.garnorio.villagertradingplus.tradeoffers.gui.TradeGuiActions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MerchantMenu.class)
public abstract class MerchantMenuMixin extends AbstractContainerMenu {
    @Shadow
    @Final
    private Merchant trader;

    protected MerchantMenuMixin(int containerId) {
        super(containerId);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (player instanceof ServerPlayer serverPlayer && trader instanceof AbstractVillager merchant) {
            return TradeGuiActions.handle(serverPlayer, merchant, id);
        }
        return super.clickMenuButton(player, id);
    }

    /** The server calls this on every tick of the open menu. */
    @Override
    public void broadcastChanges() {
        super.broadcastChanges();
        if (trader.getTradingPlayer() instanceof ServerPlayer player && trader instanceof AbstractVillager merchant) {
            TradeGuiActions.servePending(player, merchant);
        }
    }

    @Inject(method = "removed", at = @At("HEAD"))
    private void villagertradingplus$forgetPending(Player player, CallbackInfo callback) {
        if (player instanceof ServerPlayer serverPlayer) TradeGuiActions.forgetPending(serverPlayer);
    }
}
