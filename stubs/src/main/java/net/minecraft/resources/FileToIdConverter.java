/* Stand-in for Minecraft's FileToIdConverter: maps data/<ns>/<prefix>/<path>.json to <ns>:<path>. */
package net.minecraft.resources;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.server.packs.resources.ResourceManager;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter json(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    public Map<Identifier, Path> listMatchingResources(ResourceManager manager) {
        Map<Identifier, Path> found = new TreeMap<>();
        manager.listResources(prefix).forEach((file, path) -> {
            String name = file.path();
            if (name.endsWith(extension)) {
                found.put(new Identifier(file.namespace(),
                        name.substring(prefix.length() + 1, name.length() - extension.length())), path);
            }
        });
        return found;
    }
}
