// Stand-in for Minecraft (PathComputationType, the medium a path is computed for): plain working replacement, not the real code.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND,
    WATER,
    AIR;
}
