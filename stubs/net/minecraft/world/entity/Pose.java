// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.Pose, an entity's pose): plain working replacement, not the real code.
package net.minecraft.world.entity;

public enum Pose {
    STANDING
}
