/* Stand-in for Minecraft's LootParams. */
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextKeySet;

public record LootParams(ServerLevel level, Map<ContextKey<?>, Object> parameters) {
    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> parameters = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            parameters.put(key, value);
            return this;
        }

        /**
         * Only rejects keys outside the set; Minecraft's also throws when a required key is
         * missing.
         */
        public LootParams create(ContextKeySet set) {
            for (ContextKey<?> key : parameters.keySet()) {
                if (!set.allowed().contains(key)) throw new IllegalArgumentException("Parameter not allowed: " + key.name());
            }
            return new LootParams(level, parameters);
        }
    }
}
