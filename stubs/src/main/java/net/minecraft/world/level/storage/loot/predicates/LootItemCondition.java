/* Stand-in for Minecraft's LootItemCondition: decodes minecraft:time_check and minecraft:killed_by_player. */
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.util.context.ContextKey;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public interface LootItemCondition extends Predicate<LootContext> {
    Codec<LootItemCondition> DIRECT_CODEC = LootItemCondition::decode;

    default Set<ContextKey<?>> getReferencedContextParams() {
        return Set.of();
    }

    private static DataResult<LootItemCondition> decode(JsonElement json) {
        JsonObject object = json.getAsJsonObject();
        String type = object.has("condition") ? object.get("condition").getAsString() : "";
        if (type.equals("minecraft:time_check")) {
            // The day time, wrapped by "period" when given, within "value": {"min", "max"}.
            JsonObject value = object.getAsJsonObject("value");
            // "value" must be an object with both min and max here; Minecraft also accepts a
            // single number or a range open at one end.
            long period = object.has("period") ? object.get("period").getAsLong() : Long.MAX_VALUE;
            return DataResult.success(context -> {
                long time = context.getLevel().getDayTime() % period;
                return time >= value.get("min").getAsLong() && time <= value.get("max").getAsLong();
            });
        }
        if (type.equals("minecraft:killed_by_player")) {
            return DataResult.success(new LootItemCondition() {
                @Override
                public boolean test(LootContext context) {
                    return context.hasParameter(LootContextParams.LAST_DAMAGE_PLAYER);
                }

                @Override
                public Set<ContextKey<?>> getReferencedContextParams() {
                    return Set.of(LootContextParams.LAST_DAMAGE_PLAYER);
                }
            });
        }
        // Every other condition type fails here, while Minecraft's codec decodes many more.
        return DataResult.error("Unknown condition type: " + type);
    }
}
