// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.MoverType, what moves an entity): plain working replacement, not the real code.
package net.minecraft.world.entity;

public enum MoverType {
    SELF
}
