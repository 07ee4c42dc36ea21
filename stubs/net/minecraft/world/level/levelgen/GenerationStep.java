// Stand-in for Minecraft (GenerationStep, the steps of world generation): plain working replacement, not the real code.
package net.minecraft.world.level.levelgen;

public class GenerationStep {
    public enum Decoration {
        VEGETAL_DECORATION
    }
}
