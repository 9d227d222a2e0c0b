/* Stand-in for Minecraft's ServerPlayer: its permission level, and what its client received, kept in order. */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.MerchantOffers;

public class ServerPlayer extends Player {
    public final List<Object> received = new ArrayList<>();
    public int permissionLevel;
    private int containerCounter;

    public ServerPlayer(ServerLevel level) {
        super(level);
        level.getServer().players().add(this);
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PermissionSet permissions() {
        return permission -> permission instanceof Permission.HasCommandLevel required
                && required.level().ordinal() <= permissionLevel;
    }

    public int nextContainerCounter() {
        return ++containerCounter;
    }

    public void sendMerchantOffers(int containerId, MerchantOffers offers, int level, int xp, boolean showProgress,
                                   boolean canRestock) {
        MerchantOffers sent = new MerchantOffers();
        sent.addAll(offers);
        // Keeps a copy of the offers in received instead of sending a packet to a client.
        received.add(new ClientboundMerchantOffersPacket(containerId, sent, level, xp, showProgress, canRestock));
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        // The action-bar flag is ignored.
        received.add(message);
    }

    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        // Leaves no menu open, where Minecraft falls back to the inventory menu and tells the
        // client.
        containerMenu = null;
    }

    public void tick() {
        if (containerMenu != null) containerMenu.broadcastChanges();
    }
}
