/* Stand-in for NeoForge's AddServerReloadListenersEvent: collects a server reload's listeners, in order. */
package net.neoforged.neoforge.event;

import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.neoforged.bus.api.Event;

public class AddServerReloadListenersEvent extends Event {
    private final Map<Identifier, PreparableReloadListener> listeners;
    private final RegistryAccess registryAccess;

    public AddServerReloadListenersEvent(Map<Identifier, PreparableReloadListener> listeners, RegistryAccess registryAccess) {
        this.listeners = listeners;
        this.registryAccess = registryAccess;
    }

    public void addListener(Identifier id, PreparableReloadListener listener) {
        listeners.put(id, listener);
    }

    public RegistryAccess getRegistryAccess() {
        return registryAccess;
    }
}
