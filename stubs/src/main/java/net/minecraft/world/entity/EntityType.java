/* Stand-in for Minecraft's EntityType. */
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;

public final class EntityType<T extends Entity> {
    /**
     * Carries no factory or size, unlike Minecraft's entity types.
     */
    public static final EntityType<Villager> VILLAGER = new EntityType<>();
    public static final EntityType<WanderingTrader> WANDERING_TRADER = new EntityType<>();
    public static final EntityType<Player> PLAYER = new EntityType<>();
}
