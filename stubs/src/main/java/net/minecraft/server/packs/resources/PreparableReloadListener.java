/* Stand-in for Minecraft's PreparableReloadListener. */
package net.minecraft.server.packs.resources;

import java.io.IOException;

public interface PreparableReloadListener {
    /**
     * Runs at once on the calling thread; Minecraft's reload is staged and asynchronous.
     */
    void reload(ResourceManager manager) throws IOException;
}
