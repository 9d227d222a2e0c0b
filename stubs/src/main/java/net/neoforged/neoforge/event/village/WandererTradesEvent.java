/* Stand-in for NeoForge's WandererTradesEvent. */
package net.neoforged.neoforge.event.village;

import java.util.List;

import net.minecraft.world.entity.npc.villager.VillagerTrades.ItemListing;
import net.neoforged.bus.api.Event;

public class WandererTradesEvent extends Event {
    private final List<List<ItemListing>> pools;
    private int genericAmount;

    public WandererTradesEvent(List<List<ItemListing>> buyingGenericRare, int genericAmount) {
        this.pools = buyingGenericRare;
        this.genericAmount = genericAmount;
    }

    public List<ItemListing> getBuyingTrades() {
        return pools.get(0);
    }

    public List<ItemListing> getGenericTrades() {
        return pools.get(1);
    }

    public List<ItemListing> getRareTrades() {
        return pools.get(2);
    }

    public int getGenericAmount() {
        return genericAmount;
    }

    public void setGenericAmount(int genericAmount) {
        this.genericAmount = genericAmount;
    }
}
