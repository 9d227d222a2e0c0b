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
import net.minecraft.world.item.trading.MerchantOffers;

import org.junit.jupiter.api.Test;

class TradeScreenTest {
    private static ServerPlayer trading(MinecraftServer server, AbstractVillager trader, int permissionLevel) {
        ServerPlayer player = new ServerPlayer(server.overworld());
        player.permissionLevel = permissionLevel;
        trader.openTradingScreen(player, 1);
        player.received.clear();
        return player;
    }

    private static boolean click(ServerPlayer player, int id) {
        return player.containerMenu.clickMenuButton(player, id);
    }

    private static <T> List<T> received(ServerPlayer player, Class<T> type) {
        return player.received.stream().filter(type::isInstance).map(type::cast).toList();
    }

    @Test
    void wandererRollsTheLoadersPoolsWhenNoEventServedThem() {
        // The events of this reload write 5 generic picks into the live pool list.
        MinecraftServer server = TestHost.server(new VTPConfig());
        VillagerTradingPlus.CONFIG.trade_offers_wandering_trader = 1;
        // A reload without the events: the roll takes the loader's pools, with 1 generic pick.
        server.reloadResources();
        assertEquals(3, new WanderingTrader(server.overworld()).getOffers().size());
    }

    @Test
    void rerollAllReplacesEveryOfferAndRefreshesTheOpenScreen() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        WanderingTrader trader = new WanderingTrader(server.overworld());
        ServerPlayer player = trading(server, trader, 2);
        List<MerchantOffer> before = List.copyOf(trader.getOffers());
        assertTrue(click(player, 120));
        assertEquals(7, trader.getOffers().size());
        assertTrue(trader.getOffers().stream().noneMatch(before::contains));
        ClientboundMerchantOffersPacket sent = received(player, ClientboundMerchantOffersPacket.class).get(0);
        assertEquals(player.containerMenu.containerId, sent.containerId());
        assertEquals(trader.getOffers(), sent.offers());
        // A second click inside the cooldown is swallowed: handled, but nothing changes.
        List<MerchantOffer> after = List.copyOf(trader.getOffers());
        assertTrue(click(player, 120));
        assertEquals(after, trader.getOffers());
        assertEquals(1, received(player, ClientboundMerchantOffersPacket.class).size());
    }

    @Test
    void buttonsAreRefusedByTheirSwitchPermissionOrTraderSupport() {
        VTPConfig config = new VTPConfig();
        MinecraftServer server = TestHost.server(config);
        WanderingTrader trader = new WanderingTrader(server.overworld());
        List<MerchantOffer> offers = List.copyOf(trader.getOffers());
        // The wandering trader has no levels to set.
        assertFalse(click(trading(server, trader, 4), 103));
        // Rerolling needs reroll_permission_level (2 by default).
        assertFalse(click(trading(server, trader, 1), 120));
        config.allow_trade_reroll = false;
        ServerPlayer owner = trading(server, trader, 4);
        assertFalse(click(owner, 110));
        assertFalse(click(owner, 120));
        assertEquals(offers, trader.getOffers());
        assertTrue(owner.received.isEmpty());
    }

    @Test
    void catalogPagesShowEachPoolWithTheChanceOfItsPicks() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        ServerPlayer player = trading(server, new WanderingTrader(server.overworld()), 0);
        for (int id = 131; id <= 133; id++) {
            assertTrue(click(player, id));
            for (int tick = 0; tick < 20; tick++) server.tickServer();
        }
        List<TradeCatalogPayload> pages = received(player, TradeCatalogPayload.class);
        // Generic: 6 listings, 5 picks. Rare: 2 vanilla listings and the added one, which gives a
        // wandering trader no offer. Buying: 2 listings, 1 pick.
        assertEquals(List.of(1, 2, 3), pages.stream().map(TradeCatalogPayload::level).toList());
        assertEquals(6, pages.get(0).entries().size());
        assertEquals(5f / 6, pages.get(0).entries().get(0).chance(), 1e-6);
        assertEquals(List.of(2, 1), List.of(pages.get(1).entries().size(), pages.get(1).skipped()));
        assertEquals(1f / 3, pages.get(1).entries().get(0).chance(), 1e-6);
        assertEquals(0.5f, pages.get(2).entries().get(0).chance(), 1e-6);
        assertEquals(3, pages.get(2).maxLevel());

        ServerPlayer villagerPlayer = trading(server, TestHost.villager(server, "farmer", "plains", 2), 0);
        assertTrue(click(villagerPlayer, 132));
        TradeCatalogPayload level2 = received(villagerPlayer, TradeCatalogPayload.class).get(0);
        // The vanilla wheat and bread listings and the added paper one, 2 picks of 3.
        assertEquals(3, level2.entries().size());
        assertEquals(2f / 3, level2.entries().get(0).chance(), 1e-6);
        assertEquals(5, level2.maxLevel());
    }

    @Test
    void catalogRequestInsideTheCooldownIsServedByALaterTickUnlessTheMenuCloses() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        WanderingTrader trader = new WanderingTrader(server.overworld());
        ServerPlayer player = trading(server, trader, 0);
        assertTrue(click(player, 131));
        assertTrue(click(player, 132));
        for (int tick = 1; tick < 20; tick++) server.tickServer();
        assertEquals(1, received(player, TradeCatalogPayload.class).size());
        server.tickServer();
        assertEquals(2, received(player, TradeCatalogPayload.class).get(1).level());

        assertTrue(click(player, 133));
        player.closeContainer();
        trader.openTradingScreen(player, 1);
        for (int tick = 0; tick < 40; tick++) server.tickServer();
        assertEquals(2, received(player, TradeCatalogPayload.class).size());
    }

    @Test
    void controlsQueryOnAPlainVillager() {
        MinecraftServer server = TestHost.server(new VTPConfig());
        ServerPlayer player = trading(server, TestHost.villager(server, "farmer", "plains", 1), 4);
        assertTrue(click(player, 140));
        assertEquals(List.of(new TradeControlsPayload(false, false, true, 5)), player.received);
    }

    @Test
    void villagerRollsTheConfiguredPicksAtTheConfiguredPrices() {
        VTPConfig config = new VTPConfig();
        config.trade_offers_per_level = 3;
        config.trade_cost_scale = 2.0f;
        config.trade_price_multiplier_scale = 2.0f;
        MinecraftServer server = TestHost.server(config);
        MerchantOffers offers = TestHost.villager(server, "farmer", "plains", 2).getOffers();
        assertEquals("[2 minecraft:emerald -> 20 minecraft:wheat, 24 minecraft:paper -> 2 minecraft:emerald, "
                + "4 minecraft:emerald -> 12 minecraft:bread]", TestHost.describe(offers));
        assertEquals(0.1f, offers.get(0).getPriceMultiplier(), 1e-6);
        // A scaled cost stays within its item's stack size.
        config.trade_cost_scale = 10.0f;
        assertEquals("[10 minecraft:emerald -> 20 minecraft:wheat, 20 minecraft:emerald -> 12 minecraft:bread, "
                + "64 minecraft:paper -> 2 minecraft:emerald]",
                TestHost.describe(TestHost.villager(server, "farmer", "plains", 2).getOffers()));
        // A quarter into the day the swing is at its top: costs times 1.5, rounded.
        config.trade_cost_scale = 1.0f;
        config.enable_time_of_day_pricing = true;
        config.time_of_day_price_variance = 0.5f;
        server.overworld().setDayTime(6000);
        assertEquals("[18 minecraft:paper -> 2 minecraft:emerald, 2 minecraft:emerald -> 20 minecraft:wheat, "
                + "3 minecraft:emerald -> 12 minecraft:bread]",
                TestHost.describe(TestHost.villager(server, "farmer", "plains", 2).getOffers()));
    }
}
