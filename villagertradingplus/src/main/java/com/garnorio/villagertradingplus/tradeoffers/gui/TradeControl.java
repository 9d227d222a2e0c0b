/*
 * Lets a trader expose rerolling, level setting and its own catalog data to the GUI handler; an
 * implementer only has to supply rerollAll, and the defaults make every other hook report no
 * support, so callers fall back to built-in behaviour.
 */
package com.garnorio.villagertradingplus.tradeoffers.gui;

import net.minecraft.world.entity.npc.villager.VillagerTrades;

/**
 * Per-trader actions used by {@link TradeGuiActions}. Only rerolling everything is required;
 * levels and the catalog are opt-in through the default methods.
 */
public interface TradeControl {
    /** Rerolls every trade pool in place. */
    void villagertradingplus$rerollAll();

    /** Rerolls one level's trades; by default rerolls everything. */
    default void villagertradingplus$rerollLevel(int level) {
        villagertradingplus$rerollAll();
    }

    /** Rerolls one level's trades and reports whether that was possible. */
    default boolean villagertradingplus$rerollLevelChecked(int level) {
        villagertradingplus$rerollLevel(level);
        // Always true here, so a trader that keeps the default never triggers the unavailable
        // message.
        return true;
    }

    default boolean villagertradingplus$supportsLevels() {
        // With false, the level buttons are refused and not offered to the client.
        return false;
    }

    default void villagertradingplus$setLevel(int level) {}

    /** Returns null when unsupported, so the built-in pool is used. */
    default VillagerTrades.ItemListing[] villagertradingplus$catalogPool(int level) {
        return null;
    }

    default int villagertradingplus$catalogMaxLevel() {
        // 0 means no own count; the caller then uses 5 for villagers and 2 otherwise.
        return 0;
    }

    /** Picks the server would make at a level. 0 falls back to the default count. */
    default int villagertradingplus$catalogPicks(int level) {
        return 0;
    }
}
