/* Stand-in for Minecraft's Items: the few items that the stand-in's tables and the example datapack name. */
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item EMERALD = item("emerald", 64);
    public static final Item WHEAT = item("wheat", 64);
    public static final Item BREAD = item("bread", 64);
    public static final Item APPLE = item("apple", 64);
    public static final Item CARROT = item("carrot", 64);
    public static final Item PAPER = item("paper", 64);
    public static final Item BOOK = item("book", 64);
    public static final Item COMPASS = item("compass", 64);
    public static final Item GOLD_INGOT = item("gold_ingot", 64);
    public static final Item NAME_TAG = item("name_tag", 64);
    public static final Item ENDER_PEARL = item("ender_pearl", 16);
    /**
     * Minecraft's Items has no such list.
     */
    public static final List<Item> ALL = List.of(EMERALD, WHEAT, BREAD, APPLE, CARROT, PAPER, BOOK, COMPASS,
            GOLD_INGOT, NAME_TAG, ENDER_PEARL);

    /**
     * Only builds the record, while Minecraft's Items registers each item as it creates it.
     */
    private static Item item(String name, int maxStackSize) {
        return new Item(Identifier.withDefaultNamespace(name), maxStackSize);
    }
}
