/* Stand-in for Minecraft's RegistryOps. */
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import net.minecraft.core.HolderLookup;

public record RegistryOps<T>(DynamicOps<T> delegate, HolderLookup.Provider lookup) implements DynamicOps<T> {
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate, HolderLookup.Provider lookup) {
        // Only stores the lookup, where Minecraft's RegistryOps resolves registry entries through
        // it.
        return new RegistryOps<>(delegate, lookup);
    }
}
