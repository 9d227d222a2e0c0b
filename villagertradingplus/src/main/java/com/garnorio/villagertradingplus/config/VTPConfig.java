/*
 * The mod's settings, read with Gson from config/villagertradingplus.json in the game folder. A
 * missing file is written with the defaults, which leave vanilla trading as it is; a key missing
 * from the file keeps its default. The README describes each key.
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

    public boolean allow_set_villager_level = true;
    public boolean allow_trade_reroll = true;
    public boolean allow_view_all_trades = true;
    public int reroll_permission_level = 2;
    public int trade_offers_per_level = 2;
    public int trade_offers_wandering_trader = 5;
    public float trade_cost_scale = 1.0f;
    public boolean enable_time_of_day_pricing = false;
    public float time_of_day_price_variance = 0.2f;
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
