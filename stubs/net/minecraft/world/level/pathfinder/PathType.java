// Stand-in for Minecraft (PathType, the vanilla path node kinds): plain working replacement, not the real code.
// Only the kinds the callers name; the project's own finder uses TravelersPathType.
package net.minecraft.world.level.pathfinder;

public enum PathType {
    BLOCKED(-1.0F),
    OPEN(0.0F),
    WALKABLE(0.0F);

    private final float malus;

    PathType(float malus) {
        this.malus = malus;
    }

}
