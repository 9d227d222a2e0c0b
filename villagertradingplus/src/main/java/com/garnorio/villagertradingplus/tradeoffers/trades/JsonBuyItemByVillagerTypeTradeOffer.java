/*
 * Turns a JSON trade definition into a villager trade listing whose cost item depends on the
 * villager's type. deserialize reads the shared stats, then builds a map from villager-type
 * registry key to cost stack, skipping unknown type ids with a warning and failing only if none
 * remain. The resulting Factory keeps that map and, each time an offer is generated, looks up the
 * entity's villager type, so villagers of unlisted types get no offer.
 */
package com.garnorio.villagertradingplus.tradeoffers.trades;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.TradeOfferManager;
import com.garnorio.villagertradingplus.tradeoffers.util.JsonFields;
import com.garnorio.villagertradingplus.tradeoffers.util.TradeParseException;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.VillagerDataHolder;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;

import org.jetbrains.annotations.NotNull;

/**
 * Trade whose price depends on the villager's type.
 *
 * The price table is keyed by villager-type id; only villagers of the listed types offer the trade.
 *
 * The costs come from the "buy" key (or "buy_by_type" when that is present):
 * an object mapping villager type ids to either a full ItemStack cost object or
 * a bare item id, which is counted with the shared "count" (default 1). The
 * reward is an ItemStack object under "reward" and defaults to one emerald.
 *
 * Entries whose type id isn't registered in the villager_type registry are
 * skipped with a warning; at least one known type is required.
 *
 * <pre>{@code
 * { "type": "buy_item_by_villager_type",
 *   "buy_by_type": { "plains": "minecraft:emerald",
 *                    "desert": {"item": "minecraft:gold_ingot", "count": 4} },
 *   "reward": {"item": "minecraft:name_tag"} }
 * }</pre>
 */
public class JsonBuyItemByVillagerTypeTradeOffer extends JsonTradeOffer {

    @Override
    @NotNull
    public VillagerTrades.ItemListing deserialize(JsonObject json) {
        // Called before the inherited maxUses, experience, priceMultiplier and demand fields are
        // handed to the Factory at the end of this method.
        loadDefaultStats(json);

        // "buy" is accepted as an alias for "buy_by_type" when the latter is absent.
        String typesKey = json.has("buy") && !json.has("buy_by_type") ? "buy" : "buy_by_type";
        JsonObject byType = JsonFields.requireObject(json, "buy_item_by_villager_type trade", typesKey);
        // The shared count applies only to shorthand entries; full cost objects carry their own
        // count.
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        ItemStack reward = json.has("reward")
                ? getItemStackFromJson(
                        JsonFields.requireObject(json, "buy_item_by_villager_type trade", "reward"))
                : new ItemStack(Items.EMERALD);

        Map<ResourceKey<VillagerType>, ItemStack> buy = new HashMap<>();

        for (Map.Entry<String, JsonElement> entry : byType.entrySet()) {
            // tryParse yields null for a malformed key rather than throwing; a key without a
            // namespace such as "plains" resolves to the vanilla namespace.
            Identifier typeId = Identifier.tryParse(entry.getKey());
            // One bad type only drops that entry, so the rest of the table still loads.
            if (typeId == null || BuiltInRegistries.VILLAGER_TYPE.getOptional(typeId).isEmpty()) {
                VillagerTradingPlus.LOGGER.warn(
                        "Unknown villager type \"{}\" in a {} trade{}, skipping that entry.",
                        entry.getKey(), "buy_item_by_villager_type", TradeOfferManager.fileSuffix());
                continue;
            }
            // The per-type price can be a bare id or an object with "count" - reuse the cost parser
            // by wrapping bare ids into the object form.
            JsonObject priceJson;
            // For example, "minecraft:plains": "minecraft:wheat" with "count": 20 becomes
            // {"item": "minecraft:wheat", "count": 20} before going through the same cost
            // reader as a full object, while an object value is passed through unchanged.
            if (entry.getValue().isJsonPrimitive()) {
                priceJson = new JsonObject();
                priceJson.addProperty("item", entry.getValue().getAsString());
                priceJson.addProperty("count", count);
            } else {
                priceJson = JsonFields.asObject(entry.getValue(), "buy_item_by_villager_type trade");
            }
            // Keys such as "plains" and "minecraft:plains" map to the same ResourceKey, so the
            // later entry in iteration order overwrites the earlier one.
            buy.put(ResourceKey.create(Registries.VILLAGER_TYPE, typeId),
                    getCostStackFromJson(priceJson));
        }

        // Reached when the table is empty or every key was skipped as unknown.
        if (buy.isEmpty()) {
            throw new TradeParseException(
                    "a buy_item_by_villager_type trade needs at least one known villager type in \"" + typesKey + "\"");
        }

        return new Factory(buy, reward, maxUses, experience, priceMultiplier, demand);
    }

    private static class Factory implements VillagerTrades.ItemListing {
        /**
         * Only types present as keys here produce an offer; the map is built fresh per deserialize
         * call and never modified afterwards.
         */
        private final Map<ResourceKey<VillagerType>, ItemStack> buy;
        private final ItemStack reward;
        private final int maxUses;
        private final int experience;
        private final float multiplier;
        private final int demand;

        public Factory(Map<ResourceKey<VillagerType>, ItemStack> buy, ItemStack reward, int maxUses,
                       int experience, float multiplier, int demand) {
            this.buy = buy;
            this.reward = reward;
            this.maxUses = maxUses;
            this.experience = experience;
            this.multiplier = multiplier;
            this.demand = demand;
        }

        @Override
        public MerchantOffer getOffer(ServerLevel world, Entity entity, RandomSource random) {
            if (entity instanceof VillagerDataHolder holder) {
                // A type holder without a registry key yields null, which is treated like an
                // unlisted type.
                ResourceKey<VillagerType> type = holder.getVillagerData().type().unwrapKey().orElse(null);
                ItemStack price = type == null ? null : buy.get(type);
                // Returning null means this villager gets no trade from this listing.
                if (price == null) {
                    return null;
                }
                // The second cost slot is always empty, uses start at 0, and the reward is copied
                // so each offer owns its own stack.
                return new MerchantOffer(
                        traded(price),
                        tradedOrEmpty(ItemStack.EMPTY),
                        reward.copy(),
                        0,
                        maxUses,
                        experience,
                        multiplier,
                        demand
                );
            }
            // Entities without villager data never receive this trade.
            return null;
        }
    }
}
