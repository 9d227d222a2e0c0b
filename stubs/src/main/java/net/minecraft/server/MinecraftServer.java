/* Stand-in for Minecraft's server: one level over a datapack folder, its players and its tick counter. */
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.VillagerTradingManager;
import net.neoforged.neoforge.event.AddServerReloadListenersEvent;

public class MinecraftServer {
    private final Path datapack;
    private final ServerLevel level = new ServerLevel(this);
    private final List<ServerPlayer> players = new ArrayList<>();
    private int tickCount;

    public MinecraftServer(Path datapack) {
        this.datapack = datapack;
    }

    /** A datapack reload followed by the trade events, as NeoForge runs them. */
    public void reload() throws IOException {
        reloadResources();
        VillagerTradingManager.loadTrades();
    }

    /** Runs the reload listeners that the AddServerReloadListenersEvent collects, in order. */
    public void reloadResources() throws IOException {
        Map<Identifier, PreparableReloadListener> listeners = new LinkedHashMap<>();
        NeoForge.EVENT_BUS.post(new AddServerReloadListenersEvent(listeners, level.registryAccess()));
        ResourceManager manager = new ResourceManager(datapack);
        for (PreparableReloadListener listener : listeners.values()) listener.reload(manager);
    }

    public void tickServer() {
        tickCount++;
        players.forEach(ServerPlayer::tick);
    }

    public int getTickCount() {
        return tickCount;
    }

    public ServerLevel overworld() {
        return level;
    }

    public List<ServerPlayer> players() {
        return players;
    }
}
