/* Stand-in for Minecraft's Level: day time, enabled features and registries. */
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.flag.FeatureFlagSet;

public abstract class Level {
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    private long dayTime;
    private FeatureFlagSet features = FeatureFlagSet.of();

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public FeatureFlagSet enabledFeatures() {
        return features;
    }

    public void setEnabledFeatures(FeatureFlagSet features) {
        this.features = features;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
