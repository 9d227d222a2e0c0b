/* Stand-in for Minecraft's VillagerProfession; the stand-in needs only its key. */
package net.minecraft.world.entity.npc.villager;

public final class VillagerProfession {
}
