// Stand-in for NeoForge (net.neoforged.neoforge.common.world.BiomeModifier, a data-driven change to biomes): plain working replacement, not the real code.
package net.neoforged.neoforge.common.world;

public interface BiomeModifier {
}
