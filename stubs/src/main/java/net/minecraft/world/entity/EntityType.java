/* Stand-in for Minecraft's EntityType. */
package net.minecraft.world.entity;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.entity.player.Player;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Villager> VILLAGER = new EntityType<>("villager");
    public static final EntityType<WanderingTrader> WANDERING_TRADER = new EntityType<>("wandering_trader");
    public static final EntityType<Player> PLAYER = new EntityType<>("player");
}
