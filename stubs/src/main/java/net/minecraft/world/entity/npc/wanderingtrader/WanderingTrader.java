/* Stand-in for Minecraft's WanderingTrader: rolls each pool's count of offers from the static pool list. */
package net.minecraft.world.entity.npc.wanderingtrader;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.level.Level;

import org.apache.commons.lang3.tuple.Pair;

public class WanderingTrader extends AbstractVillager {
    /**
     * Takes only the level and fixes the type, unlike Minecraft's constructor, which also takes
     * the entity type.
     */
    public WanderingTrader(Level level) {
        super(EntityType.WANDERING_TRADER, level);
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        for (Pair<VillagerTrades.ItemListing[], Integer> pool : VillagerTrades.WANDERING_TRADER_TRADES) {
            addOffersFromItemListings(level, getOffers(), pool.getLeft(), pool.getRight());
        }
    }
}
