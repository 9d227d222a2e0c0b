/* Stand-in for Minecraft's HolderLookup: the registries a codec may look into. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
