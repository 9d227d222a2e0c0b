/* Stand-in for Minecraft's PreparableReloadListener: a step of a datapack reload. */
package net.minecraft.server.packs.resources;

public interface PreparableReloadListener {
    void reload(ResourceManager manager);
}
