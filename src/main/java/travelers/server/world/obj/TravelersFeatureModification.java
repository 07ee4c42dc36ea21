/*
 * Immutable record describing one placed feature to add to a set of biomes, which the biome
 * modificator later registers under the given name.
 */
package travelers.server.world.obj;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

public record TravelersFeatureModification(BiomeHolder targetBiomes, String name,
                                           ResourceKey<PlacedFeature> placedFeature,
                                           GenerationStep.Decoration generationStep) {
}
