/*
 * Computes re-priced trade offers from config values. A cost factor, optionally swung by a sine
 * over the in-game day, scales the first cost's count, and a separate scale multiplies the price
 * multiplier. priceFactor combines config with the merchant level's day time, apply builds a new
 * offer from it, and applyFrom replaces offers in place from a start index onward.
 */
package com.garnorio.villagertradingplus.tradeoffers;

import com.garnorio.villagertradingplus.VillagerTradingPlus;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Core pricing math for trade offers.
 *  <p>
 *  {@code trade_cost_scale} (optionally swung by time of day) scales the first cost's
 *  count, while {@code trade_price_multiplier_scale} scales the offer's price multiplier.
 *  1.0 for each leaves offers unchanged. */
public final class TradePricing {

    /**
     * One in-game day in ticks; dayTime is reduced modulo this value, so the swing repeats every
     * day.
     */
    private static final long DAY_LENGTH = 24000L;
    /**
     * Ceiling used for a cost whose stored count already exceeds its item's stack size.
     */
    private static final int MAX_COST = 99;

    private TradePricing() {
    }

    /** Apply a trade-cost scaling factor, clamped between one and the cap. */
    public static int scaleCount(int count, int maxCount, float factor) {
        // Example: count 10 with factor 1.5 gives round(15.0) = 15, within the bounds; with factor
        // 0.01, round(0.1) = 0 is raised to 1, so a cost never drops to zero.
        return Math.max(1, Math.min(maxCount, Math.round(count * factor)));
    }

    /** Combine the configured base scale with the time-of-day sinusoid. */
    public static float factor(float costScale, boolean timeOfDayPricing, float timeOfDayPriceVariance, long dayTime) {
        float factor = costScale;
        if (timeOfDayPricing) {
            // Example: dayTime 30000 gives 6000 after the modulo, a quarter day, so the phase is
            // π/2 and sin is 1; a variance of 0.2 then gives costScale × 1.2, and at 18000 it
            // gives × 0.8.
            double phase = 2.0 * Math.PI * ((dayTime % DAY_LENGTH) / (double) DAY_LENGTH);
            factor *= (float) (1.0 + timeOfDayPriceVariance * Math.sin(phase));
        }
        return factor;
    }

    /** The live cost factor for a merchant: configured {@code trade_cost_scale} times the
     *  optional time-of-day swing based on the merchant level's day time. */
    public static float priceFactor(Entity merchant) {
        return factor(VillagerTradingPlus.CONFIG.trade_cost_scale, VillagerTradingPlus.CONFIG.enable_time_of_day_pricing,
                VillagerTradingPlus.CONFIG.time_of_day_price_variance, merchant.level().getDayTime());
    }

    /** Scale applied to the offer's price multiplier. 1.0 = no-op. */
    public static float multiplierScale() {
        return VillagerTradingPlus.CONFIG.trade_price_multiplier_scale;
    }

    /** Re-prices an offer for its merchant: the first cost's count scales by
     *  {@link #priceFactor}, and the price multiplier by {@link #multiplierScale()}, on a
     *  copied offer (counters preserved). Returns the offer untouched when both are 1.0. */
    public static MerchantOffer apply(MerchantOffer offer, Entity merchant) {
        float costFactor = priceFactor(merchant);
        float multiplierScale = multiplierScale();
        // When both scales are exactly 1.0, the same instance is returned and no copy is made.
        if (costFactor == 1.0f && multiplierScale == 1.0f) return offer;
        ItemCost costA = offer.getItemCostA();
        if (costFactor != 1.0f) {
            // Only cost A is scaled; cost B and the result keep their original counts.
            int count = scaleCount(costA.count(), costLimit(costA), costFactor);
            costA = new ItemCost(costA.item(), count, costA.components());
        }
        // Uses, max uses, XP and demand are copied across, so the remaining stock and demand
        // survive the re-pricing.
        return new MerchantOffer(costA, offer.getItemCostB(), offer.getResult(),
                offer.getUses(), offer.getMaxUses(), offer.getXp(),
                offer.getPriceMultiplier() * multiplierScale, offer.getDemand());
    }

    /** A cost's ceiling: its item's max stack size, or MAX_COST when the stored count
     *  already exceeds the stack size. */
    private static int costLimit(ItemCost cost) {
        int ceiling = cost.itemStack().getMaxStackSize();
        // Example: a cost of 80 for an item that stacks to 64 gets a limit of 99, so scaling can
        // take it up to 99 instead of pulling it down to 64.
        return cost.count() > ceiling ? MAX_COST : ceiling;
    }

    /** Re-prices offers from {@code fromIndex} on. */
    public static void applyFrom(MerchantOffers offers, int fromIndex, Entity merchant) {
        // A negative fromIndex starts at 0, and a start past the end changes nothing. Each call
        // scales the current offers again, so running it twice over the same range applies the
        // factors twice.
        for (int index = Math.max(0, fromIndex); index < offers.size(); index++) {
            offers.set(index, apply(offers.get(index), merchant));
        }
    }
}
