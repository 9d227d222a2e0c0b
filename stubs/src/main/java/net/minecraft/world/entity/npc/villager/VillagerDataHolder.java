/* Stand-in for Minecraft's VillagerDataHolder. */
package net.minecraft.world.entity.npc.villager;

public interface VillagerDataHolder {
    VillagerData getVillagerData();
}
