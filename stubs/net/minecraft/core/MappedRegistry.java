// Stand-in for Minecraft (MappedRegistry, the registry kept in maps): plain working replacement, not the real code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new LinkedHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return this.key;
    }

    /**
     * A name can be registered once.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        // Only a repeated name is refused; the game also throws on a value registered twice, where
        // here the later name wins for getKey.
        if (this.byLocation.containsKey(key.location())) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        this.byLocation.put(key.location(), holder);
        this.byValue.put(value, holder);
        return holder;
    }

    @Override
    @Nullable
    public T get(@Nullable ResourceLocation name) {
        Holder.Reference<T> holder = this.byLocation.get(name);
        return holder == null ? null : holder.value();
    }

    @Override
    @Nullable
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = this.byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = this.byValue.get(value);
        return holder == null ? Holder.direct(value) : holder;
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(this.byLocation.get(key.location()));
    }

    /**
     * Replaces the members of the given tags; each member holder learns its tags.
     */
    public void bindTags(Map<TagKey<T>, List<Holder<T>>> tagMap) {
        tagMap.forEach((tag, members) -> {
            this.tags.put(tag, new HolderSet.Named<>(tag, members));
            for (Holder<T> member : members) {
                // Direct holders stay in the set without error, where the game throws; holders
                // here only gain tags, while the game resets every holder's tags on each bind.
                if (member instanceof Holder.Reference<T> reference) {
                    reference.addTag(tag);
                }
            }
        });
    }

    /**
     * Read access by key or tag; unknown keys and tags throw.
     */
    public HolderGetter<T> asLookup() {
        return new HolderGetter<>() {
            @Override
            public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
                return MappedRegistry.this.getHolder(key);
            }

            @Override
            public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
                return Optional.ofNullable(MappedRegistry.this.tags.get(tag));
            }
        };
    }

    @Override
    public Iterator<T> iterator() {
        List<T> values = new ArrayList<>();
        this.byLocation.values().forEach(holder -> values.add(holder.value()));
        return values.iterator();
    }
}
