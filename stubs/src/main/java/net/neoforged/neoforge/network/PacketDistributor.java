/* Stand-in for NeoForge's PacketDistributor: a payload "sent" to a player is kept in what it received. */
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public final class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        player.received.add(payload);
    }
}
