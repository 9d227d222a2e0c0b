/* Stand-in for Minecraft's ContextKeySet. */
package net.minecraft.util.context;

import java.util.Set;

public record ContextKeySet(Set<ContextKey<?>> allowed) {
}
