/*
 * Turns a trade JSON into a villager trade listing whose reward is fixed but whose cost depends on
 * the trading villager's type. deserialize reads the shared stats, picks the cost object, turns
 * each known type id into a cost stack and hands the finished map to Factory. Factory keeps that
 * map for later and, each time an offer is requested, looks up the entity's villager type in it.
 * Types with no entry, or entities without villager data, get no offer.
 */
package com.garnorio.villagertradingplus.tradeoffers.trades;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.TradeOfferManager;
import com.garnorio.villagertradingplus.tradeoffers.util.ItemStackSerializer;
import com.garnorio.villagertradingplus.tradeoffers.util.JsonFields;
import com.garnorio.villagertradingplus.tradeoffers.util.TradeParseException;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerDataHolder;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jetbrains.annotations.NotNull;

/**
 * Sells the same reward to villagers of the listed types, taking a different
 * cost item depending on the villager's type.
 *
 * The costs come from the "buy" key (or "buy_by_type" when that is present):
 * an object mapping villager type ids to either a full ItemStack cost object or
 * a bare item id, which is counted with the shared "count" (default 1). The
 * reward is an ItemStack object under "reward" and defaults to one emerald.
 *
 * Entries whose type id isn't registered in the villager_type registry are
 * skipped with a warning; at least one known type is required.
 */
public class JsonBuyItemByVillagerTypeTradeOffer extends JsonTradeOffer {
    @Override
    @NotNull
    public VillagerTrades.ItemListing deserialize(JsonObject json) {
        // Called first, before the inherited stats are passed to Factory at the end.
        loadDefaultStats(json);

        // "buy" is used only when "buy_by_type" is absent, so "buy_by_type" wins when both keys
        // are present, and it is also the key reported when neither is present.
        String costsKey = json.has("buy") && !json.has("buy_by_type") ? "buy" : "buy_by_type";
        JsonObject costsJson = JsonFields.requireObject(json, "buy_item_by_villager_type trade", costsKey);
        // The shared count applies only to shorthand entries; full cost objects carry their own
        // count.
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        ItemStack reward = json.has("reward")
                ? getItemStackFromJson(
                        JsonFields.requireObject(json, "buy_item_by_villager_type trade", "reward"))
                : new ItemStack(Items.EMERALD);

        Map<VillagerType, ItemStack> costsByType = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : costsJson.entrySet()) {
            // tryParse returns null for a malformed id, and the registry check catches well-formed
            // ids that name no registered type.
            ResourceLocation typeId = ResourceLocation.tryParse(entry.getKey());
            if (typeId == null || !BuiltInRegistries.VILLAGER_TYPE.containsKey(typeId)) {
                VillagerTradingPlus.LOGGER.warn("Unknown villager type \"{}\" in {}{}, skipping that entry.",
                        entry.getKey(), costsKey, TradeOfferManager.fileSuffix());
                continue;
            }
            JsonObject costJson;
            if (entry.getValue().isJsonObject()) {
                // Full ItemStack cost object, used as given.
                costJson = entry.getValue().getAsJsonObject();
            } else {
                // Shorthand: a bare item id, counted with the shared "count".
                costJson = new JsonObject();
                // For example, "minecraft:plains": "minecraft:wheat" with "count": 20 becomes
                // {"item": "minecraft:wheat", "count": 20} before going through the same cost
                // reader as a full object.
                costJson.addProperty("item", entry.getValue().getAsString());
                costJson.addProperty("count", count);
            }
            // Two keys that parse to the same id, such as "plains" and "minecraft:plains", map to
            // one type, and the later entry replaces the earlier one.
            costsByType.put(BuiltInRegistries.VILLAGER_TYPE.get(typeId),
                    ItemStackSerializer.fromJsonCost(costJson));
        }
        // Checked after skipping, so a map made only of unknown type ids fails here as well.
        if (costsByType.isEmpty()) {
            throw new TradeParseException("a buy_item_by_villager_type trade needs at least one known villager type in \""
                    + costsKey + "\"");
        }

        return new Factory(costsByType, reward, maxUses, experience, priceMultiplier, demand);
    }

    /**
     * Holds the parsed costs and stats unchanged, and builds a new offer on each call.
     */
    private static class Factory implements VillagerTrades.ItemListing {
        private final Map<VillagerType, ItemStack> costs;
        private final ItemStack reward;
        private final int maxUses;
        private final int experience;
        private final float multiplier;
        private final int demand;

        public Factory(Map<VillagerType, ItemStack> costs, ItemStack reward,
                       int maxUses, int experience, float multiplier, int demand) {
            this.costs = costs;
            this.reward = reward;
            this.maxUses = maxUses;
            this.experience = experience;
            this.multiplier = multiplier;
            this.demand = demand;
        }

        @Override
        public MerchantOffer getOffer(Entity entity, RandomSource random) {
            if (entity instanceof VillagerDataHolder holder) {
                // An entity whose type has no cost gets null, which means this listing offers it
                // nothing.
                ItemStack cost = costs.get(holder.getVillagerData().getType());
                if (cost == null) return null; // type has no entry for this trade
                // The reward is copied for each offer, so a change to one villager's offer never
                // reaches the stored stack. Uses start at 0.
                return new MerchantOffer(JsonTradeOffer.traded(cost),
                        Optional.empty(), reward.copy(), 0, maxUses, experience, multiplier, demand);
            }
            return null;
        }

    }
}
