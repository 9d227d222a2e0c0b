/*
 * Villagers pick trade_offers_per_level listings of their level's pool, in place of the vanilla 2.
 */
package com.garnorio.villagertradingplus.mixin;

import com.garnorio.villagertradingplus.VillagerTradingPlus;

import net.minecraft.world.entity.npc.villager.Villager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(Villager.class)
public abstract class VillagerMixin {
    @ModifyConstant(method = "updateTrades", constant = @Constant(intValue = 2))
    private int villagertradingplus$picksPerLevel(int vanillaPicks) {
        return VillagerTradingPlus.CONFIG.trade_offers_per_level;
    }
}
