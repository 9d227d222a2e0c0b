/* Stand-in for Minecraft's MerchantMenu. */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;

    public MerchantMenu(int containerId, Merchant trader) {
        super(containerId);
        this.trader = trader;
    }

    /**
     * Unlike Minecraft, payment slot items are not returned.
     */
    @Override
    public void removed(Player player) {
        super.removed(player);
        trader.setTradingPlayer(null);
    }
}
