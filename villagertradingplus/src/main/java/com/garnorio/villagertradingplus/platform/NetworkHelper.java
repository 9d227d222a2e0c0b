/*
 * Sends the mod's payloads to a player's client through NeoForge's network layer.
 */
package com.garnorio.villagertradingplus.platform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NetworkHelper {
    private NetworkHelper() {}

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        PacketDistributor.sendToPlayer(player, payload);
    }
}
