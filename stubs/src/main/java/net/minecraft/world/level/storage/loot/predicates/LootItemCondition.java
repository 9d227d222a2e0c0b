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
        if (!json.isJsonObject() || !json.getAsJsonObject().has("condition")) return DataResult.error("No condition type");
        JsonObject object = json.getAsJsonObject();
        switch (object.get("condition").getAsString()) {
            case "minecraft:time_check", "time_check" -> {
                // "value" is an exact time or {"min", "max"}; "period" wraps the day time first.
                JsonElement value = object.get("value");
                if (value == null) return DataResult.error("time_check needs a value");
                long min = value.isJsonObject() ? value.getAsJsonObject().get("min").getAsLong() : value.getAsLong();
                long max = value.isJsonObject() ? value.getAsJsonObject().get("max").getAsLong() : value.getAsLong();
                Long period = object.has("period") ? object.get("period").getAsLong() : null;
                return DataResult.success(context -> {
                    long time = context.getLevel().getDayTime();
                    if (period != null) time %= period;
                    return time >= min && time <= max;
                });
            }
            case "minecraft:killed_by_player", "killed_by_player" -> {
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
            default -> {
                return DataResult.error("Unknown condition type: " + object.get("condition").getAsString());
            }
        }
    }
}
