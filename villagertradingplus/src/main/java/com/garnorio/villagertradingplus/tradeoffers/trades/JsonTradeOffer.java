/*
 * The base of the JSON trade types: deserialize reads a type's own keys, loadDefaultStats the keys
 * that every trade may give, with vanilla-like defaults. A stack is {"item": id, "count": n = 1}.
 */
package com.garnorio.villagertradingplus.tradeoffers.trades;

import com.garnorio.villagertradingplus.tradeoffers.util.TradeParseException;
import com.google.gson.JsonObject;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.ItemCost;

public abstract class JsonTradeOffer {
    protected int maxUses;
    protected int experience;
    protected float priceMultiplier;
    protected int demand;

    public abstract VillagerTrades.ItemListing deserialize(JsonObject json);

    protected void loadDefaultStats(JsonObject json) {
        maxUses = json.has("max_uses") ? json.get("max_uses").getAsInt() : 12;
        experience = json.has("experience") ? json.get("experience").getAsInt() : 2;
        priceMultiplier = json.has("price_multiplier") ? json.get("price_multiplier").getAsFloat() : 0.05f;
        demand = json.has("demand") ? json.get("demand").getAsInt() : 0;
    }

    protected static ItemStack getItemStackFromJson(JsonObject json) {
        if (!json.has("item")) throw new TradeParseException("an item stack needs \"item\"");
        String id = json.get("item").getAsString();
        Identifier itemId = Identifier.tryParse(id);
        Optional<Item> item = itemId == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(itemId);
        if (item.isEmpty()) throw new TradeParseException("unknown item \"" + id + "\"");
        return new ItemStack(item.get(), json.has("count") ? json.get("count").getAsInt() : 1);
    }

    /** A cost has the form of any other stack; its count may exceed the stack size. */
    protected static ItemStack getCostStackFromJson(JsonObject json) {
        return getItemStackFromJson(json);
    }

    public static ItemCost traded(ItemStack stack) {
        return new ItemCost(stack.getItem(), stack.getCount());
    }

    public static Optional<ItemCost> tradedOrEmpty(ItemStack stack) {
        return stack.isEmpty() ? Optional.empty() : Optional.of(traded(stack));
    }
}
