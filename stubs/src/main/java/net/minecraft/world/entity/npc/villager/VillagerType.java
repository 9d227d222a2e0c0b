/* Stand-in for Minecraft's VillagerType: a biome look of villagers; the stand-in needs only its key. */
package net.minecraft.world.entity.npc.villager;

public final class VillagerType {
}
