/* Stand-in for Minecraft's SimpleJsonResourceReloadListener: decodes every JSON file of a directory, then applies them. */
package net.minecraft.server.packs.resources;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Codec<T> codec;
    private final FileToIdConverter lister;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter lister) {
        this.codec = codec;
        this.lister = lister;
    }

    @Override
    public void reload(ResourceManager manager) throws IOException {
        Map<Identifier, T> loaded = new TreeMap<>();
        // Decodes and applies in one call on this thread, where Minecraft prepares off-thread and
        // applies afterwards; the profiler handed to apply records nothing.
        lister.listMatchingResources(manager).forEach((id, path) -> {
            try {
                loaded.put(id, codec.parse(JsonOps.INSTANCE, JsonParser.parseString(Files.readString(path)))
                        .getOrThrow(IllegalStateException::new));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file '{}' from '{}'", id, path, e);
            }
        });
        apply(loaded, manager, ProfilerFiller.EMPTY);
    }

    protected abstract void apply(Map<Identifier, T> loaded, ResourceManager manager, ProfilerFiller profiler);
}
