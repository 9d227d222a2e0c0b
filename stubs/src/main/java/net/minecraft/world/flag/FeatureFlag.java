/* Stand-in for Minecraft's FeatureFlag: an experimental feature. */
package net.minecraft.world.flag;

public record FeatureFlag(String name) {
}
