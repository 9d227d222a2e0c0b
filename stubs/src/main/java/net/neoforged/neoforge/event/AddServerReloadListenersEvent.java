/* Stand-in for NeoForge's AddServerReloadListenersEvent. */
package net.neoforged.neoforge.event;

import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final Map<Identifier, PreparableReloadListener> listeners;
    private final HolderLookup.Provider registryAccess;

    public AddServerReloadListenersEvent(Map<Identifier, PreparableReloadListener> listeners, HolderLookup.Provider registryAccess) {
        this.listeners = listeners;
        this.registryAccess = registryAccess;
    }

    /**
     * A repeated id silently replaces the earlier listener, and listeners run in insertion order,
     * without the dependency sorting that NeoForge's event offers.
     */
    public void addListener(Identifier id, PreparableReloadListener listener) {
        listeners.put(id, listener);
    }

    public HolderLookup.Provider getRegistryAccess() {
        return registryAccess;
    }
}
