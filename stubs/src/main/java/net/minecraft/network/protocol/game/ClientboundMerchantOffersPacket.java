/* Stand-in for Minecraft's ClientboundMerchantOffersPacket: offers sent to an open trading screen. */
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.trading.MerchantOffers;

public record ClientboundMerchantOffersPacket(int containerId, MerchantOffers offers, int villagerLevel,
                                              int villagerXp, boolean showProgress, boolean canRestock) {
}
