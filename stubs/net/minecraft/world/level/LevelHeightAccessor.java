// Stand-in for Minecraft (LevelHeightAccessor, a world's vertical extent): plain working replacement, not the real code.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getHeight();

    int getMinBuildHeight();

    default int getMaxBuildHeight() {
        return this.getMinBuildHeight() + this.getHeight();
    }
}
