// Stand-in for Minecraft (DefaultedMappedRegistry, a registry with a default key, as the entity type registry is): plain working replacement, not the real code.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedMappedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = ResourceLocation.withDefaultNamespace(defaultKey);
    }

    /** A value that was never registered answers the default key, as in the real game. */
    @Override
    public ResourceLocation getKey(T value) {
        ResourceLocation key = super.getKey(value);
        return key == null ? this.defaultKey : key;
    }
}
