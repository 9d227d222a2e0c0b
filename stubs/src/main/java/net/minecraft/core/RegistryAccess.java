/* Stand-in for Minecraft's RegistryAccess: the loaded registries of a server. */
package net.minecraft.core;

public interface RegistryAccess extends HolderLookup.Provider {
}
