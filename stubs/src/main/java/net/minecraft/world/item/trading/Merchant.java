/* Stand-in for Minecraft's Merchant: a trader and the player trading with it. */
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    Player getTradingPlayer();

    void setTradingPlayer(Player player);
}
