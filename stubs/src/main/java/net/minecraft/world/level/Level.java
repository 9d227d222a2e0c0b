/* Stand-in for Minecraft's Level: day time, enabled features and registries (its RegistryAccess). */
package net.minecraft.world.level;

import java.util.Set;

import net.minecraft.core.HolderLookup;

public abstract class Level {
    private final HolderLookup.Provider registryAccess = new HolderLookup.Provider() {
    };
    private long dayTime;
    private Set<String> features = Set.of();

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    /**
     * Feature names as strings, unlike Minecraft's FeatureFlagSet.
     */
    public Set<String> enabledFeatures() {
        return features;
    }

    public void setEnabledFeatures(Set<String> features) {
        this.features = features;
    }

    public HolderLookup.Provider registryAccess() {
        return registryAccess;
    }
}
