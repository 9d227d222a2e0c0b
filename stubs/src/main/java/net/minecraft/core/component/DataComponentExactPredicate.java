/* Stand-in for Minecraft's DataComponentExactPredicate: the components a cost must match (none here). */
package net.minecraft.core.component;

public record DataComponentExactPredicate() {
    public static final DataComponentExactPredicate EMPTY = new DataComponentExactPredicate();
}
