/* Stand-in for Minecraft's FeatureFlags: the trade-rebalance experiment, a name in a level's set of features. */
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final String TRADE_REBALANCE = "trade_rebalance";
}
