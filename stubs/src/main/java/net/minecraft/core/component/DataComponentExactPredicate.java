/* Stand-in for Minecraft's DataComponentExactPredicate. */
package net.minecraft.core.component;

public record DataComponentExactPredicate() {
    /**
     * Holds no components, unlike Minecraft's predicate.
     */
    public static final DataComponentExactPredicate EMPTY = new DataComponentExactPredicate();
}
