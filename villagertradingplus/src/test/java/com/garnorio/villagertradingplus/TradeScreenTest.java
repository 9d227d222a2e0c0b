/*
 * The jobs that run through the mixins: the trading screen's buttons, the trade catalog, the
 * wandering trader's pools, villager picks and pricing, on traders of the stand-in server.
 */
package com.garnorio.villagertradingplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnorio.villagertradingplus.config.VTPConfig;
import com.garnorio.villagertradingplus.tradeoffers.catalog.TradeCatalogPayload;
import com.garnorio.villagertradingplus.tradeoffers.gui.TradeControlsPayload;

import java.util.List;

import net.minecraft.network.protocol.game.ClientboundMerchantOffersPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

/**
 * Drives trader actions through the open menu's button ids and checks the offers, the packets a
 * player received and the catalog pages those actions produce. Each test gets a new server and
 * wandering trader, and the fresh config handed to TestHost.server becomes
 * VillagerTradingPlus.CONFIG, so a test that changes config fields does not reach the next one. A
 * test first opens a trader's screen with trading(), then clicks buttons and, where replies wait
 * on a cooldown, runs server ticks before reading what the player received.
 */
class TradeScreenTest {
    private final MinecraftServer server = TestHost.server(new VTPConfig());
    private final WanderingTrader wanderer = new WanderingTrader(server.overworld());

    /**
     * The screen opens at level 1 and the player gets the given permission level, which decides
     * which buttons are accepted.
     */
    private ServerPlayer trading(AbstractVillager trader, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.permissionLevel = permissionLevel;
        trader.openTradingScreen(player, 1);
        // Clearing the packets sent by the opening leaves received holding only the replies to
        // later clicks.
        player.received.clear();
        return player;
    }

    /**
     * True when the menu accepted the button id; false when it refused it.
     */
    private static boolean click(ServerPlayer player, int id) {
        return player.containerMenu.clickMenuButton(player, id);
    }

    private void tick(int ticks) {
        for (int tick = 0; tick < ticks; tick++) server.tickServer();
    }

    /** The catalog pages received, as "level: entries at chance, skipped". */
    private static List<String> pages(ServerPlayer player) {
        // Each page is taken to have at least one entry, since its first entry's chance is read.
        return player.received.stream().filter(TradeCatalogPayload.class::isInstance).map(TradeCatalogPayload.class::cast)
                .map(page -> page.level() + ": " + page.entries().size() + " at " + page.entries().get(0).chance()
                        + ", " + page.skipped()).toList();
    }

    @Test
    void wandererRollsTheLoadersPoolsWhenNoEventServedThem() throws Exception {
        // The events wrote 5 generic picks into the live pools; without them the loader's count holds.
        VillagerTradingPlus.CONFIG.trade_offers_wandering_trader = 1;
        server.reloadResources();
        assertEquals(3, new WanderingTrader(server.overworld()).getOffers().size());
    }

    @Test
    void rerollAllReplacesEveryOfferAndRefreshesTheOpenScreenOncePerCooldown() {
        ServerPlayer player = trading(wanderer, 2);
        List<MerchantOffer> before = List.copyOf(wanderer.getOffers());
        // The wandering trader's offers now number 1 buying, 5 generic (the config's default
        // count) and 1 rare, 7 in all.
        assertTrue(click(player, 120));
        assertEquals(7, wanderer.getOffers().size());
        assertTrue(wanderer.getOffers().stream().noneMatch(before::contains));
        // The refresh is a single offers packet for the open menu, carrying level 1 and no
        // experience.
        var refreshed = List.of(new ClientboundMerchantOffersPacket(player.containerMenu.containerId, wanderer.getOffers(), 1, 0, false, false));
        assertEquals(refreshed, player.received);
        // A second click inside the cooldown is swallowed: handled, and nothing changes.
        assertTrue(click(player, 120));
        assertEquals(refreshed, player.received);
    }

    @Test
    void buttonsAreRefusedByTheirSwitchPermissionOrTraderSupport() {
        List<MerchantOffer> offers = List.copyOf(wanderer.getOffers());
        assertFalse(click(trading(wanderer, 4), 103), "the wandering trader has no levels");
        // Permission level 2 was accepted for the same button in the reroll test.
        assertFalse(click(trading(wanderer, 1), 120), "below reroll_permission_level");
        VillagerTradingPlus.CONFIG.allow_trade_reroll = false;
        // Both clicks run here, because the second is reached only when the first returns false.
        assertFalse(click(trading(wanderer, 4), 110) || click(trading(wanderer, 4), 120));
        // The refused clicks left every offer in place.
        assertEquals(offers, wanderer.getOffers());
    }

    @Test
    void catalogPagesShowEachPoolWithTheChanceOfItsPicks() {
        ServerPlayer player = trading(wanderer, 0);
        // Ids 131 to 133 ask for the pages of levels 1 to 3; 20 ticks after each click let the
        // cooldown pass, as 19 do not.
        for (int id = 131; id <= 133; id++) {
            assertTrue(click(player, id));
            tick(20);
        }
        // Generic: 5 picks of 6. Rare: 1 of 3, the added one skipped (it is for villagers). Buying: 1 of 2.
        assertEquals(List.of("1: 6 at 0.8333333, 0", "2: 2 at 0.33333334, 1", "3: 2 at 0.5, 0"), pages(player));
        // A villager's level 2: two vanilla listings and the added one.
        player = trading(TestHost.villager(server, "farmer", "plains", 2), 0);
        // With the default of 2 picks from 3 listings, the chance is 2/3, printed as the float
        // 0.6666667.
        assertTrue(click(player, 132));
        assertEquals(List.of("2: 3 at 0.6666667, 0"), pages(player));
    }

    @Test
    void catalogRequestInsideTheCooldownIsServedByALaterTickUnlessTheMenuCloses() {
        ServerPlayer player = trading(wanderer, 0);
        // The second request falls inside the cooldown, so it waits for a later tick.
        assertTrue(click(player, 131) && click(player, 132));
        tick(19);
        assertEquals(1, pages(player).size());
        tick(1);
        assertEquals("2: 2 at 0.33333334, 1", pages(player).get(1));
        assertTrue(click(player, 133));
        // Closing the menu drops the waiting level 3 request, so reopening and 40 ticks bring no
        // third page.
        player.closeContainer();
        wanderer.openTradingScreen(player, 1);
        tick(40);
        assertEquals(2, pages(player).size());
    }

    @Test
    void controlsQueryOnAPlainVillager() {
        ServerPlayer player = trading(TestHost.villager(server, "farmer", "plains", 1), 4);
        assertTrue(click(player, 140));
        // The controls query is answered with this one payload and nothing else.
        assertEquals(List.of(new TradeControlsPayload(false, false, true, 5)), player.received);
    }

    @Test
    void villagerRollsTheConfiguredPicksAtTheConfiguredPrices() {
        // This is the fresh config from construction, so the changes below stay within this test.
        VTPConfig config = VillagerTradingPlus.CONFIG;
        config.trade_offers_per_level = 3;
        config.trade_cost_scale = 2.0f;
        config.trade_price_multiplier_scale = 2.0f;
        assertEquals("[2 minecraft:emerald -> 20 minecraft:wheat, 24 minecraft:paper -> 2 minecraft:emerald, "
                + "4 minecraft:emerald -> 12 minecraft:bread]", TestHost.rolled(server, "farmer", "plains", 2));
        // The default multiplier of 0.05 doubled by the scale gives 0.1.
        assertEquals(0.1f, TestHost.villager(server, "farmer", "plains", 2).getOffers().get(0).getPriceMultiplier(), 1e-6);
        // A scaled cost stays within its item's stack size.
        config.trade_cost_scale = 10.0f;
        assertTrue(TestHost.rolled(server, "farmer", "plains", 2).contains(", 64 minecraft:paper"));
        // A quarter into the day the swing is at its top: costs times 1.5, rounded.
        config.trade_cost_scale = 1.0f;
        config.enable_time_of_day_pricing = true;
        config.time_of_day_price_variance = 0.5f;
        // At tick 6000 the factor is 1.5: 12 paper becomes 18, the 2 emeralds for bread become 3,
        // and 1 emerald for wheat gives 1.5, rounded to 2.
        server.overworld().setDayTime(6000);
        assertEquals("[18 minecraft:paper -> 2 minecraft:emerald, 2 minecraft:emerald -> 20 minecraft:wheat, "
                + "3 minecraft:emerald -> 12 minecraft:bread]", TestHost.rolled(server, "farmer", "plains", 2));
    }
}
