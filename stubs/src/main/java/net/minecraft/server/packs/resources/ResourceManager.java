/* Stand-in for Minecraft's ResourceManager: the files of one datapack folder. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public record ResourceManager(Path datapack) {
    /** Files under data/<namespace>/<directory>/, keyed <namespace>:<directory>/<path>. */
    public Map<Identifier, Path> listResources(String directory) {
        Map<Identifier, Path> found = new TreeMap<>();
        Path data = datapack.resolve("data");
        if (!Files.isDirectory(data)) return found;
        try (Stream<Path> files = Files.walk(data)) {
            files.filter(Files::isRegularFile).forEach(file -> {
                Path relative = data.relativize(file);
                String path = relative.subpath(1, relative.getNameCount()).toString().replace('\\', '/');
                if (path.startsWith(directory + "/")) found.put(new Identifier(relative.getName(0).toString(), path), file);
            });
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
