/*
 * The mod's settings, read with Gson from config/villagertradingplus.json in the game folder. A
 * missing file is written with the defaults, which leave vanilla trading as it is; a key missing
 * from the file keeps its default.
 */
package com.garnorio.villagertradingplus.config;

import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class VTPConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /** Whether the trading screen may set a trader's level (buttons 100-109). */
    public boolean allow_set_villager_level = true;
    /** Whether the trading screen may reroll one level or all trades (buttons 110-120). */
    public boolean allow_trade_reroll = true;
    /** Whether the trading screen may show a trader's catalog of possible trades (buttons 130-139). */
    public boolean allow_view_all_trades = true;
    /** The command permission level (0-4) that setting levels and rerolling need; 0 allows everyone. */
    public int reroll_permission_level = 2;
    /** Listings a villager picks per level. */
    public int trade_offers_per_level = 2;
    /** Listings the wandering trader picks from its generic pool. */
    public int trade_offers_wandering_trader = 5;
    /** Scales the first cost of every rolled offer. */
    public float trade_cost_scale = 1.0f;
    /** Whether costs swing with the time of day. */
    public boolean enable_time_of_day_pricing = false;
    /** How far the time-of-day swing moves costs, as a fraction (0.2 = up to 20 % up or down). */
    public float time_of_day_price_variance = 0.2f;
    /** Scales the price multiplier of every rolled offer. */
    public float trade_price_multiplier_scale = 1.0f;

    public static VTPConfig load(Path file) {
        try {
            if (Files.exists(file)) {
                VTPConfig config = GSON.fromJson(Files.readString(file), VTPConfig.class);
                // An empty file reads as null.
                return config == null ? new VTPConfig() : config;
            }
            VTPConfig defaults = new VTPConfig();
            Files.createDirectories(file.toAbsolutePath().getParent());
            Files.writeString(file, GSON.toJson(defaults));
            return defaults;
        } catch (IOException | JsonParseException e) {
            VillagerTradingPlus.LOGGER.error("Could not read {}, using the defaults", file, e);
            return new VTPConfig();
        }
    }
}
