/* Stand-in for Minecraft's BuiltInRegistries: a short list of items, the villager types and professions. */
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.villager.VillagerType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<VillagerType> VILLAGER_TYPE = new Registry<>(Registries.VILLAGER_TYPE);
    public static final Registry<VillagerProfession> VILLAGER_PROFESSION = new Registry<>(Registries.VILLAGER_PROFESSION);

    static {
        for (Item item : Items.ALL) ITEM.register(item.id(), item);
        for (String type : new String[] {"desert", "jungle", "plains", "savanna", "snow", "swamp", "taiga"}) {
            VILLAGER_TYPE.register(Identifier.withDefaultNamespace(type), new VillagerType());
        }
        // Six professions only; Minecraft also registers cleric, butcher, mason and others, so
        // those ids find nothing here.
        for (String profession : new String[] {"none", "armorer", "farmer", "fisherman", "librarian", "nitwit"}) {
            VILLAGER_PROFESSION.register(Identifier.withDefaultNamespace(profession), new VillagerProfession());
        }
    }
}
