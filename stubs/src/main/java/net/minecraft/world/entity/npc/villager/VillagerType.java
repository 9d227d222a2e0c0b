/* Stand-in for Minecraft's VillagerType. */
package net.minecraft.world.entity.npc.villager;

public final class VillagerType {
}
