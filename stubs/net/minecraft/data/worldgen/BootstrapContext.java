// Stand-in for Minecraft (BootstrapContext, what a data generator's registry bootstrap writes to and reads from): plain working replacement, not the real code.
// The host builds it from a RegistrySetBuilder; here the caller implements it, e.g. over MappedRegistry
// (register) and MappedRegistry.asLookup (lookup).
package net.minecraft.data.worldgen;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;

public interface BootstrapContext<T> {
    Holder.Reference<T> register(ResourceKey<T> key, T value);

    <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey);
}
