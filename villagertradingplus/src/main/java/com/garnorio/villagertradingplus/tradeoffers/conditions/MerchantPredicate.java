/*
 * Turns the JSON value of a trade's merchant_predicate field into a trade condition backed by a
 * vanilla loot condition. parse decodes the condition once and rejects it up front if it reads any
 * context parameter outside the ADVANCEMENT_ENTITY set. It then wraps the condition in a
 * TradeCondition, which calls test each time a trade is checked, and test evaluates it against a
 * loot context that context builds from the merchant.
 */
package com.garnorio.villagertradingplus.tradeoffers.conditions;

import com.google.gson.JsonElement;
import com.garnorio.villagertradingplus.VillagerTradingPlus;
import com.garnorio.villagertradingplus.tradeoffers.util.TradeParseException;
import com.garnorio.villagertradingplus.tradeoffers.util.VanillaCodecs;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * The "merchant_predicate" field: runs a loot condition with the merchant as entity.this.
 */
public final class MerchantPredicate {
    public static final String FIELD = "merchant_predicate";

    private MerchantPredicate() {}

    public static ParsedConditions parse(JsonElement json) {
        LootItemCondition predicate =
                VanillaCodecs.decode(LootItemCondition.DIRECT_CODEC, json, FIELD);

        // Collects every context parameter the decoded condition reads that the ADVANCEMENT_ENTITY
        // set does not allow; context only supplies the merchant and its position, so a condition
        // needing more is refused at parse time rather than failing on each check.
        Set<ContextKey<?>> unsupported = predicate.getReferencedContextParams()
                .stream()
                .filter(key -> !LootContextParamSets.ADVANCEMENT_ENTITY.allowed().contains(key))
                .collect(Collectors.toSet());
        if (!unsupported.isEmpty()) {
            // The message names every offending key, joined by commas, so two missing keys give
            // one error listing both.
            throw new TradeParseException("invalid \"" + FIELD + "\": a merchant does not provide "
                    + unsupported.stream()
                            .map(key -> key.name().toString())
                            .collect(Collectors.joining(", ")));
        }

        // Log a failing predicate only once per trade.
        AtomicBoolean failed = new AtomicBoolean();
        // The flag is created once per parse, so every evaluation of this one trade shares it,
        // while each other trade gets its own.
        TradeCondition condition =
                merchant -> test(predicate, merchant, failed);
        ParsedConditions.Entry entry = new ParsedConditions.Entry(
                Component.translatable("condition.villagertradingplus.generic", FIELD),
                condition);
        // The single entry pairs a generic translated label, with the field name as its argument,
        // with the condition.
        return new ParsedConditions(List.of(entry), false);
    }

    private static boolean test(LootItemCondition predicate, Entity merchant, AtomicBoolean failed) {
        // Loot contexts need a ServerLevel; on any other level the condition counts as false
        // without being run.
        if (!(merchant.level() instanceof ServerLevel world)) {
            return false;
        }
        try {
            return predicate.test(context(world, merchant));
        } catch (RuntimeException e) {
            // compareAndSet flips the shared flag only on the first failure, so later exceptions
            // of the same trade return false silently.
            if (failed.compareAndSet(false, true)) {
                VillagerTradingPlus.LOGGER.error(
                        "The \"{}\" of a trade failed and counts as false", FIELD, e);
            }
            return false;
        }
    }

    private static LootContext context(ServerLevel world, Entity merchant) {
        // THIS_ENTITY and ORIGIN are the only parameters supplied, and create checks them against
        // ADVANCEMENT_ENTITY, the same set parse validated against.
        LootParams parameters = new LootParams.Builder(world)
                .withParameter(LootContextParams.THIS_ENTITY, merchant)
                .withParameter(LootContextParams.ORIGIN, merchant.position())
                .create(LootContextParamSets.ADVANCEMENT_ENTITY);
        return new LootContext.Builder(parameters).create(Optional.empty());
    }
}
