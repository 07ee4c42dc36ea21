// Stand-in for Minecraft 1.21.1 (net.minecraft.network.syncher.EntityDataAccessor, the key of one synched data slot): plain working replacement, not the real code.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
