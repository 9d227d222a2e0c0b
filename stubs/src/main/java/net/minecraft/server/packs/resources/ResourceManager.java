/* Stand-in for Minecraft's ResourceManager: the files of one datapack folder. */
package net.minecraft.server.packs.resources;

import java.nio.file.Path;

public record ResourceManager(Path datapack) {
}
