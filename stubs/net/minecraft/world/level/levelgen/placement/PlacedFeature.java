// Stand-in for Minecraft (PlacedFeature, a feature with its placement): plain working replacement, not the real code.
// A placed feature is known here by its key (through its Holder); it places nothing.
package net.minecraft.world.level.levelgen.placement;

public class PlacedFeature {
}
