/* Stand-in for Minecraft's Item. */
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id, int maxStackSize) {
    /**
     * Records with the same id and stack size are equal here, while Minecraft's Item is compared
     * by identity.
     */
    @Override
    public String toString() {
        return id.toString();
    }
}
