/* Stand-in for Minecraft's FeatureFlags: the trade-rebalance experiment. */
package net.minecraft.world.flag;

public final class FeatureFlags {
    public static final FeatureFlag TRADE_REBALANCE = new FeatureFlag("trade_rebalance");

    private FeatureFlags() {
    }
}
