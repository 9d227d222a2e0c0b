/*
 * Answers button ids that a trader GUI sends to the server: setting a level, rerolling one level
 * or all trades, requesting a level's trade catalog, and asking which controls are available.
 * handle dispatches by id range, checks the config switch, TradeControl support and permission,
 * then a per-player tick cooldown. Level and reroll actions share one cooldown map and refresh the
 * open menu; catalog requests use another, and a throttled one is parked until servePending runs
 * after its window. Catalogs come from the trader's own pool or the merged villager or wandering
 * trader pools.
 */
package com.garnorio.villagertradingplus.tradeoffers.gui;

import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.config.VTPConfig;
import com.garnorio.villagertradingplus.platform.NetworkHelper;
import com.garnorio.villagertradingplus.tradeoffers.TradeMerger;
import com.garnorio.villagertradingplus.tradeoffers.WanderingTraderTradeLoader;
import com.garnorio.villagertradingplus.tradeoffers.catalog.CatalogBuilder;
import com.garnorio.villagertradingplus.tradeoffers.catalog.CatalogExpansion;
import com.garnorio.villagertradingplus.tradeoffers.catalog.TradeCatalogPacket;
import com.garnorio.villagertradingplus.tradeoffers.catalog.TradeCatalogPayload;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permission;
import net.minecraft.server.permissions.PermissionLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.inventory.MerchantMenu;

/**
 * Server-side handling of the GUI's action buttons. The client sends bare button ids;
 * this re-checks every permission here so a forged packet gains nothing, and applies the
 * result without closing the trader menu.
 */
public final class TradeGuiActions {
    /** Minimum server ticks between two actions for one player (~0.5 s). */
    private static final int ACTION_COOLDOWN_TICKS = 10;

    /** Minimum server ticks between two catalog requests for one player (~1 s). */
    private static final int CATALOG_COOLDOWN_TICKS = 20;

    /**
     * Tick of the last accepted action per player, shared by the level, single-level reroll and
     * full reroll buttons, so any of them blocks the others for the cooldown. Weak keys let
     * entries drop once a player object is no longer referenced.
     */
    private static final Map<ServerPlayer, Integer> LAST_ACTION_TICK = new WeakHashMap<>();
    /**
     * Kept separate from the action map, so browsing the catalog never throttles a reroll and the
     * other way round.
     */
    private static final Map<ServerPlayer, Integer> LAST_CATALOG_TICK = new WeakHashMap<>();

    /** Catalog requests waiting out the cooldown, replaced by the newest and served once its
     *  window has passed. */
    private static final Map<ServerPlayer, PendingCatalog> PENDING_CATALOG = new WeakHashMap<>();

    /**
     * Holds the merchant's UUID rather than the entity, so servePending can tell whether the same
     * trader is still being served.
     */
    private record PendingCatalog(UUID merchant, int level) {}

    private TradeGuiActions() {}

    /** @return true if the id was one of the action buttons and has been handled */
    public static boolean handle(ServerPlayer player, AbstractVillager merchant, int id) {
        VTPConfig cfg = VillagerTradingPlus.CONFIG;
        // Ids 100 to 109 carry the target level as id minus 100, e.g. 103 sets level 3.
        if (id >= 100 && id < 110) {
            if (!cfg.allow_set_villager_level
                    || !(merchant instanceof TradeControl control)
                    || !control.villagertradingplus$supportsLevels()) {
                // Returning false tells the caller the id was not consumed here.
                return false;
            }
            if (!mayControlTrades(player)) return false;
            // Permission is checked before the cooldown, so a refused click never records a tick;
            // a click inside the cooldown is swallowed but still reported as handled.
            if (isCoolingDown(player, LAST_ACTION_TICK, ACTION_COOLDOWN_TICKS)) return true;
            control.villagertradingplus$setLevel(id - 100);
            refresh(player, merchant);
            return true;
        }
        // Ids 110 to 119 reroll level id minus 110, e.g. 112 rerolls level 2.
        if (id >= 110 && id < 120) {
            if (!cfg.allow_trade_reroll || !(merchant instanceof TradeControl control)) {
                return false;
            }
            if (!mayControlTrades(player)) return false;
            if (isCoolingDown(player, LAST_ACTION_TICK, ACTION_COOLDOWN_TICKS)) return true;
            // A trader that cannot reroll that level still gets a refresh, plus a message shown on
            // the action bar.
            if (!control.villagertradingplus$rerollLevelChecked(id - 110)) {
                player.displayClientMessage(
                        Component.translatable("message.villagertradingplus.reroll_level_unavailable"),
                        true);
            }
            refresh(player, merchant);
            return true;
        }
        // Id 120 rerolls every level and needs only allow_trade_reroll, not level support.
        if (id == 120) {
            if (!cfg.allow_trade_reroll || !(merchant instanceof TradeControl control)) {
                return false;
            }
            if (!mayControlTrades(player)) return false;
            if (isCoolingDown(player, LAST_ACTION_TICK, ACTION_COOLDOWN_TICKS)) return true;
            control.villagertradingplus$rerollAll();
            refresh(player, merchant);
            return true;
        }
        // Ids 130 to 139 request the catalog of level id minus 130, which sendCatalog clamps to
        // the trader's range; only the config switch and hasCatalog gate it, with no permission
        // check.
        if (id >= 130 && id < 140) {
            if (!cfg.allow_view_all_trades || !hasCatalog(merchant)) return false;
            if (isCoolingDown(player, LAST_CATALOG_TICK, CATALOG_COOLDOWN_TICKS)) {
                // Remember only the newest request (later ones replace it) and serve it once the
                // cooldown window has passed, instead of swallowing the click.
                PENDING_CATALOG.put(player, new PendingCatalog(merchant.getUUID(), id - 130));
                return true;
            }
            // Serving the current request supersedes whatever was waiting.
            PENDING_CATALOG.remove(player);
            sendCatalog(player, merchant, id - 130);
            return true;
        }
        // Id 140 is answered with no config check and no cooldown.
        if (id == 140) {
            sendControls(player, merchant);
            return true;
        }
        return false;
    }

    /** Re-queries the control flags and resends them so an open GUI can settle its button states. */
    private static void sendControls(ServerPlayer player, AbstractVillager merchant) {
        VTPConfig cfg = VillagerTradingPlus.CONFIG;
        // One check gates both controls; the re-check in handle() stays authoritative.
        boolean may = mayControlTrades(player);
        // Rerolling needs only the interface, while level setting also needs supportsLevels,
        // mirroring the checks in handle.
        boolean anyControl = merchant instanceof TradeControl;
        boolean levelControl = merchant instanceof TradeControl control
                && control.villagertradingplus$supportsLevels();
        // Fields in order: may set level, may reroll, may view catalog, catalog level count; a
        // plain villager with all switches on gives false, false, true, 5.
        NetworkHelper.sendToPlayer(player, new TradeControlsPayload(
                cfg.allow_set_villager_level && levelControl && may,
                cfg.allow_trade_reroll && anyControl && may,
                cfg.allow_view_all_trades && hasCatalog(merchant),
                maxLevel(merchant)));
    }

    /** The GUI controls need the configured permission level; 0 allows everyone. */
    private static boolean mayControlTrades(ServerPlayer player) {
        // Out-of-range config values are pinned, e.g. 7 becomes 4 and -1 becomes 0, and 0
        // short-circuits, so byId only ever sees 1 to 4.
        int required = Mth.clamp(VillagerTradingPlus.CONFIG.reroll_permission_level, 0, 4);
        return required == 0
                || player.permissions()
                        .hasPermission(new Permission.HasCommandLevel(PermissionLevel.byId(required)));
    }

    /** Leading-edge cooldown per player, measured in server ticks. */
    private static boolean isCoolingDown(
            ServerPlayer player, Map<ServerPlayer, Integer> lastTicks, int cooldownTicks) {
        // Uses the server-wide tick counter, so the cooldown does not depend on which level the
        // player is in.
        int now = player.level().getServer().getTickCount();
        Integer previous = lastTicks.get(player);
        // The extra `now >=` comparison keeps the cooldown valid if the counter ever rewinds.
        if (previous != null && now >= previous && now - previous < cooldownTicks) {
            return true;
        }
        // Only a passing call records the tick, so repeated blocked clicks do not extend the
        // window.
        lastTicks.put(player, now);
        return false;
    }

    /** Resends the trader's offers in place, instead of closing the menu and reopening it. */
    private static void refresh(ServerPlayer player, AbstractVillager merchant) {
        // Nothing is sent when the player no longer has a merchant menu open.
        if (!(player.containerMenu instanceof MerchantMenu menu)) return;
        // Traders that are not villagers have no level, so 1 is sent.
        int level = merchant instanceof Villager villager ? villager.getVillagerData().level() : 1;
        // Reusing the open menu's containerId makes the client update the existing screen instead
        // of opening a new one.
        player.sendMerchantOffers(
                menu.containerId,
                merchant.getOffers(),
                level,
                merchant.getVillagerXp(),
                merchant.showProgressBar(),
                merchant.canRestock());
    }

    /**
     * Sends the trade pool of the requested level, clamped to the merchant's levels, in slices.
     */
    private static void sendCatalog(ServerPlayer player, AbstractVillager merchant, int requestedLevel) {
        int maxLevel = maxLevel(merchant);
        // maxLevel is always at least 1, so the clamp is well formed; id 130 asks for level 0 and
        // gets level 1, id 139 on a plain villager gets level 5.
        int level = Mth.clamp(requestedLevel, 1, maxLevel);
        CatalogBuilder builder = buildCatalog(merchant, level);
        // The builder's entries and skipped count may be split over several payloads, which are
        // all sent in list order.
        List<TradeCatalogPayload> slices =
                TradeCatalogPacket.write(player.level().registryAccess(),
                        level, maxLevel, builder.entries(), builder.skipped());
        slices.forEach(slice -> NetworkHelper.sendToPlayer(player, slice));
    }

    /** Sends a catalog request that was throttled earlier, once its cooldown window has passed.
     *  The request is dropped if the merchant is a different one. */
    public static void servePending(ServerPlayer player, AbstractVillager merchant) {
        PendingCatalog pending = PENDING_CATALOG.get(player);
        if (pending == null) return;
        // A parked request for a different trader, or for one that has no catalog, is discarded
        // rather than kept.
        if (!pending.merchant().equals(merchant.getUUID()) || !hasCatalog(merchant)) {
            PENDING_CATALOG.remove(player);
            return;
        }
        // Still throttled: keep waiting for a later call.
        if (isCoolingDown(player, LAST_CATALOG_TICK, CATALOG_COOLDOWN_TICKS)) return;
        // Passing isCoolingDown has already recorded the current tick, so serving this request
        // starts a new cooldown window.
        PENDING_CATALOG.remove(player);
        sendCatalog(player, merchant, pending.level());
    }

    /** Drops any stashed catalog request of the player. */
    public static void forgetPending(ServerPlayer player) {
        PENDING_CATALOG.remove(player);
    }

    public static boolean hasCatalog(AbstractVillager merchant) {
        // Any villager has a catalog through its profession table; other traders only when they
        // implement TradeControl.
        return merchant instanceof Villager || merchant instanceof TradeControl;
    }

    /** Levels shown in the catalog: the trader's own count, else 5 for villagers and 2 otherwise. */
    public static int maxLevel(AbstractVillager merchant) {
        if (merchant instanceof TradeControl control) {
            // Only a positive count overrides the fallback; the interface default 0 never does.
            int reported = control.villagertradingplus$catalogMaxLevel();
            if (reported > 0) return reported;
        }
        return merchant instanceof Villager ? 5 : 2;
    }

    /**
     * Builds the catalog entries for one level from the merchant's trade pool.
     */
    public static CatalogBuilder buildCatalog(AbstractVillager merchant, int level) {
        VillagerTrades.ItemListing[] pool = poolFor(merchant, level);
        // A null pool yields a builder sized 0 that is returned without entries, though the picks
        // count is still computed.
        int poolSize = pool == null ? 0 : pool.length;
        CatalogBuilder builder =
                new CatalogBuilder(poolSize, picksPerLevel(merchant, level));
        if (pool == null) return builder;
        for (VillagerTrades.ItemListing listing : pool) {
            // Every listing is expanded into the one shared builder, so entries accumulate across
            // the whole pool.
            CatalogExpansion.expandTrade(listing, merchant, builder);
        }
        return builder;
    }

    /**
     * Picks the server would make at this level. The trader's own count wins; otherwise the
     * config value for villagers and the wandering trader count for everything else.
     */
    private static int picksPerLevel(AbstractVillager merchant, int level) {
        if (merchant instanceof TradeControl control) {
            // As with maxLevel, a count of 0 or less from the trader falls through to the
            // defaults.
            int reported = control.villagertradingplus$catalogPicks(level);
            if (reported > 0) return reported;
        }
        if (merchant instanceof Villager) {
            return VillagerTradingPlus.CONFIG.trade_offers_per_level;
        }
        return WanderingTraderTradeLoader.countForLevel(level);
    }

    private static VillagerTrades.ItemListing[] poolFor(
            AbstractVillager merchant, int level) {
        // Lookup order: the trader's own pool, then the villager's profession table, then the
        // wandering trader pool.
        if (merchant instanceof TradeControl control) {
            VillagerTrades.ItemListing[] pool = control.villagertradingplus$catalogPool(level);
            if (pool != null) return pool;
        }
        if (merchant instanceof Villager villager) {
            // The merged trade table of the villager's profession.
            Int2ObjectMap<VillagerTrades.ItemListing[]> map =
                    villager.getVillagerData().profession().unwrapKey()
                            .map(key -> TradeMerger.tradesFor(villager.level(), key))
                            .orElse(null);
            return map == null ? null : map.get(level);
        }
        // Reached for traders that are not villagers and offer no pool of their own.
        return WanderingTraderTradeLoader.poolForLevel(level);
    }

}
