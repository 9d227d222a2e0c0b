/* Stand-in for Minecraft's ItemCost. */
package net.minecraft.world.item.trading;

import net.minecraft.core.component.DataComponentExactPredicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record ItemCost(Item item, int count, DataComponentExactPredicate components) {
    public ItemCost(Item item, int count) {
        this(item, count, DataComponentExactPredicate.EMPTY);
    }

    /**
     * Builds a new stack on each call and ignores the components, unlike Minecraft's.
     */
    public ItemStack itemStack() {
        return new ItemStack(item, count);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
