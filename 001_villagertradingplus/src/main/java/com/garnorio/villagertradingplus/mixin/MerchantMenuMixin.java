/*
 * Joins the trading screen to TradeGuiActions on the server: a button click on a villager's or
 * wandering trader's menu goes to handle, each tick of the open menu gives a parked catalog
 * request its turn, and closing the menu drops that request.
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

    /** Present only to satisfy the AbstractContainerMenu constructor; a mixin is never constructed. */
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

    /** Called by the server on every tick of the open menu. */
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
