/* Stand-in for NeoForge's WandererTradesEvent: the wandering trader's buying, generic and rare lists and counts. */
package net.neoforged.neoforge.event.village;

import java.util.List;

import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.neoforged.bus.api.Event;

public class WandererTradesEvent extends Event {
    private final List<VillagerTrades.ItemListing> buying;
    private final List<VillagerTrades.ItemListing> generic;
    private final List<VillagerTrades.ItemListing> rare;
    private int buyingAmount;
    private int genericAmount;
    private int rareAmount;

    public WandererTradesEvent(List<VillagerTrades.ItemListing> buying, int buyingAmount, List<VillagerTrades.ItemListing> generic,
                               int genericAmount, List<VillagerTrades.ItemListing> rare, int rareAmount) {
        this.buying = buying;
        this.buyingAmount = buyingAmount;
        this.generic = generic;
        this.genericAmount = genericAmount;
        this.rare = rare;
        this.rareAmount = rareAmount;
    }

    public List<VillagerTrades.ItemListing> getBuyingTrades() {
        return buying;
    }

    public List<VillagerTrades.ItemListing> getGenericTrades() {
        return generic;
    }

    public List<VillagerTrades.ItemListing> getRareTrades() {
        return rare;
    }

    public int getBuyingAmount() {
        return buyingAmount;
    }

    public int getGenericAmount() {
        return genericAmount;
    }

    public void setGenericAmount(int genericAmount) {
        this.genericAmount = genericAmount;
    }

    public int getRareAmount() {
        return rareAmount;
    }
}
