/* Stand-in for Minecraft's AbstractVillager: a trader that rolls its offers from item listings. */
package net.minecraft.world.entity.npc.villager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends Entity implements Merchant {
    protected MerchantOffers offers;
    private Player tradingPlayer;

    public AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers getOffers() {
        if (offers == null && level() instanceof ServerLevel serverLevel) {
            offers = new MerchantOffers();
            updateTrades(serverLevel);
        }
        return offers;
    }

    protected abstract void updateTrades(ServerLevel level);

    protected void addOffersFromItemListings(ServerLevel level, MerchantOffers offers, VillagerTrades.ItemListing[] listings, int count) {
        List<VillagerTrades.ItemListing> left = new ArrayList<>(Arrays.asList(listings));
        int added = 0;
        while (added < count && !left.isEmpty()) {
            MerchantOffer offer = left.remove(random.nextInt(left.size())).getOffer(level, this, random);
            if (offer != null) {
                offers.add(offer);
                added++;
            }
        }
    }

    /**
     * These three give fixed values for every trader, since Villager does not override them,
     * unlike Minecraft's villager, which reports its xp, a progress bar and restocking.
     */
    public int getVillagerXp() {
        return 0;
    }

    public boolean showProgressBar() {
        return false;
    }

    public boolean canRestock() {
        return false;
    }

    @Override
    public Player getTradingPlayer() {
        return tradingPlayer;
    }

    @Override
    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }

    public void openTradingScreen(ServerPlayer player, int level) {
        setTradingPlayer(player);
        player.containerMenu = new MerchantMenu(player.nextContainerCounter(), this);
        // Sends even an empty offer list; Minecraft sends offers only when there are some.
        player.sendMerchantOffers(player.containerMenu.containerId, getOffers(), level, getVillagerXp(),
                showProgressBar(), canRestock());
    }
}
