/* Stand-in for Minecraft's Registry. */
package net.minecraft.core;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder<T>> entries = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public Holder<T> register(Identifier id, T value) {
        Holder<T> holder = new Holder<>(ResourceKey.create(key, id), value);
        // A duplicate id silently replaces the earlier entry here, where Minecraft's registry
        // refuses duplicates.
        entries.put(id, holder);
        return holder;
    }

    public Optional<Holder<T>> get(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public Optional<T> getOptional(Identifier id) {
        return get(id).map(Holder::value);
    }

    public Collection<Holder<T>> holders() {
        return entries.values();
    }
}
