/*
 * Reads one trade file (its format is in the README) into the registry that
 * TradeOfferRegistryLoader holds. A trade's "type" picks its JsonTradeOffer; a "merchant_predicate"
 * gates it. A trade that fails to parse is logged and left out; the rest still load.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.conditions.MerchantPredicate;
import com.garnorio.villagertradingplus.tradeoffers.trades.JsonBuyItemByVillagerTypeTradeOffer;
import com.garnorio.villagertradingplus.tradeoffers.trades.JsonTradeOffer;
import com.garnorio.villagertradingplus.tradeoffers.util.JsonFields;
import com.garnorio.villagertradingplus.tradeoffers.util.TradeParseException;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerTrades;

/**
 * Reads the "trader" id, adds each listing under its "trades" key (a level or pool number) to the
 * registry being loaded, then copies any "counts" into that registry's poolCounts. While
 * deserializeJson runs, currentFile names the file, so that warnings from parseTrade, the trade
 * deserializers and the catch blocks can add it through fileSuffix.
 */
public final class TradeOfferManager {
    /**
     * Set only while deserializeJson runs; fileSuffix reads it.
     */
    private static Identifier currentFile;

    private TradeOfferManager() {}

    public static void deserializeJson(Identifier file, JsonObject json) {
        currentFile = file;
        try {
            if (!json.has("trader")) throw new TradeParseException("a trade file needs \"trader\"");
            Identifier trader = Identifier.parse(json.get("trader").getAsString());
            TradeOfferRegistryLoader.Registry registry = TradeOfferRegistryLoader.getRegistryForLoading();
            for (Map.Entry<String, JsonElement> level : JsonFields.requireObject(json, "trade file", "trades").entrySet()) {
                // A key that is not a number throws here and the outer catch skips the rest of the
                // file, but trades already added from earlier keys stay in the registry.
                int index = Integer.parseInt(level.getKey());
                for (JsonElement trade : level.getValue().getAsJsonArray()) {
                    // This inner catch drops only the one trade, so its siblings still load.
                    try {
                        registry.add(trader, index, parseTrade(JsonFields.asObject(trade, "a trade list")));
                    } catch (RuntimeException e) {
                        VillagerTradingPlus.LOGGER.warn("Skipping a trade{}: {}", fileSuffix(), e.getMessage());
                    }
                }
            }
            if (json.has("counts")) {
                // Counts are read after all trades, so a bad "counts" entry leaves the trades in
                // place; a repeated pool key overwrites the earlier count.
                JsonFields.requireObject(json, "trade file", "counts").entrySet()
                        .forEach(count -> registry.poolCounts.put(Integer.parseInt(count.getKey()), count.getValue().getAsInt()));
            }
        } catch (RuntimeException e) {
            VillagerTradingPlus.LOGGER.error("Skipping the trades{}: {}", fileSuffix(), e.getMessage());
        } finally {
            // Cleared even on failure, so later log lines carry no stale file name.
            currentFile = null;
        }
    }

    private static VillagerTrades.ItemListing parseTrade(JsonObject json) {
        // A trade with no "type" becomes "" and falls to the default branch.
        String type = json.has("type") ? json.get("type").getAsString() : "";
        JsonTradeOffer offer = switch (type) {
            case "buy_item_by_villager_type" -> new JsonBuyItemByVillagerTypeTradeOffer();
            default -> throw new TradeParseException("unknown trade type \"" + type + "\"");
        };
        VillagerTrades.ItemListing listing = offer.deserialize(json);
        // The predicate wraps the finished listing, so it gates offers that any type produces.
        return json.has(MerchantPredicate.FIELD)
                ? new ConditionalTradeFactory(listing, MerchantPredicate.parse(json.get(MerchantPredicate.FIELD)))
                : listing;
    }

    /** " in <file>" while a file is being read, for log lines; "" otherwise. */
    public static String fileSuffix() {
        return currentFile == null ? "" : " in " + currentFile;
    }
}
