/* Stand-in for Minecraft's Level: day time, enabled features and registries. */
package net.minecraft.world.level;

import java.util.Set;

import net.minecraft.core.RegistryAccess;

public abstract class Level {
    private final RegistryAccess registryAccess = new RegistryAccess() {
    };
    private long dayTime;
    private Set<String> features = Set.of();

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    public Set<String> enabledFeatures() {
        return features;
    }

    public void setEnabledFeatures(Set<String> features) {
        this.features = features;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }
}
