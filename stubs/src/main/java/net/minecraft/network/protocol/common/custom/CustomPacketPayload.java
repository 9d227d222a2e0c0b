/* Stand-in for Minecraft's CustomPacketPayload. */
package net.minecraft.network.protocol.common.custom;

public interface CustomPacketPayload {
}
