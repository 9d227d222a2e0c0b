/* Stand-in for Minecraft's ClientboundMerchantOffersPacket. */
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.trading.MerchantOffers;

public record ClientboundMerchantOffersPacket(int containerId, MerchantOffers offers, int villagerLevel,
                                              int villagerXp, boolean showProgress, boolean canRestock) {
}
