// Stand-in for Minecraft 1.21.1 (net.minecraft.network.syncher.EntityDataSerializer, how one kind of synched value is copied): plain working replacement, not the real code.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    T copy(T value);
}
