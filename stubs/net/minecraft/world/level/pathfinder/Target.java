// Stand-in for Minecraft (Target, a vanilla path goal node): plain working replacement, not the real code.
package net.minecraft.world.level.pathfinder;

public class Target extends Node {
    public Target(int x, int y, int z) {
        super(x, y, z);
    }
}
