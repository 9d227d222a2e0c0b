/* Stand-in for Minecraft's LootContext. */
package net.minecraft.world.level.storage.loot;

import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;

public record LootContext(LootParams params) {
    public ServerLevel getLevel() {
        return params.level();
    }

    public boolean hasParameter(ContextKey<?> key) {
        return params.parameters().containsKey(key);
    }

    public static class Builder {
        private final LootParams params;

        public Builder(LootParams params) {
            this.params = params;
        }

        /**
         * The random sequence is ignored; Minecraft's seeds the context's random from it.
         */
        public LootContext create(Optional<Identifier> randomSequence) {
            return new LootContext(params);
        }
    }
}
