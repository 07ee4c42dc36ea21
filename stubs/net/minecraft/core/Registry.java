// Stand-in for Minecraft (Registry, a keyed set of game objects): plain working replacement, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    T get(@Nullable ResourceLocation name);

    @Nullable
    ResourceLocation getKey(T value);

    /**
     * The registered holder of the value, or a direct holder when it is not registered.
     */
    Holder<T> wrapAsHolder(T value);

    /**
     * Adds the value under the name (the registry must be a MappedRegistry) and returns it.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.create(registry.key(), name), value);
        return value;
    }
}
