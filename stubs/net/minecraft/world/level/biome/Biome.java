// Stand-in for Minecraft (Biome): plain working replacement, not the real code.
// A biome is known here by its key (through its Holder); it carries no climate or effects.
package net.minecraft.world.level.biome;

public class Biome {
}
