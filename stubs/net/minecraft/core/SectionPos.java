// Stand-in for Minecraft (SectionPos, 16-block section coordinates): plain working replacement, not the real code.
package net.minecraft.core;

public class SectionPos {
    public static int blockToSectionCoord(int blockCoord) {
        return blockCoord >> 4;
    }
}
