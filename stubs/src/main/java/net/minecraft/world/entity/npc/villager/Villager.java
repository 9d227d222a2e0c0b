/* Stand-in for Minecraft's Villager: rolls two listings of its level from its profession's table. */
package net.minecraft.world.entity.npc.villager;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager implements VillagerDataHolder {
    /**
     * Final here; Minecraft's villager changes profession and levels up.
     */
    private final VillagerData data;

    public Villager(Level level, VillagerData data) {
        super(EntityType.VILLAGER, level);
        this.data = data;
    }

    @Override
    public VillagerData getVillagerData() {
        return data;
    }

    @Override
    protected void updateTrades(ServerLevel level) {
        ResourceKey<VillagerProfession> profession = data.profession().unwrapKey().orElseThrow();
        Int2ObjectMap<VillagerTrades.ItemListing[]> table =
                level.enabledFeatures().contains(FeatureFlags.TRADE_REBALANCE)
                        && VillagerTrades.EXPERIMENTAL_TRADES.containsKey(profession)
                        ? VillagerTrades.EXPERIMENTAL_TRADES.get(profession) : VillagerTrades.TRADES.get(profession);
        if (table != null && table.get(data.level()) != null) {
            addOffersFromItemListings(level, getOffers(), table.get(data.level()), 2);
        }
    }
}
