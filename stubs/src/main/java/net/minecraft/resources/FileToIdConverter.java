/* Stand-in for Minecraft's FileToIdConverter: maps data/<ns>/<prefix>/<path>.json to <ns>:<path>. */
package net.minecraft.resources;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.server.packs.resources.ResourceManager;

public record FileToIdConverter(String prefix, String extension) {
    public static FileToIdConverter json(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    /**
     * Gives file paths from the one datapack folder, where Minecraft gives Resource objects
     * gathered across all loaded packs.
     */
    public Map<Identifier, Path> listMatchingResources(ResourceManager manager) throws IOException {
        Map<Identifier, Path> found = new TreeMap<>();
        Path data = manager.datapack().resolve("data");
        if (!Files.isDirectory(data)) return found;
        try (Stream<Path> files = Files.walk(data)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // data / namespace / prefix / path + extension
                Path relative = data.relativize(file);
                String name = relative.toString().replace('\\', '/');
                String start = relative.getName(0) + "/" + prefix + "/";
                if (name.startsWith(start) && name.endsWith(extension)) {
                    found.put(new Identifier(relative.getName(0).toString(),
                            name.substring(start.length(), name.length() - extension.length())), file);
                }
            }
        }
        return found;
    }
}
