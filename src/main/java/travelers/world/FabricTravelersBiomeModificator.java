/*
 * Registers mob spawns and placed features with the Fabric biome modification API for the shared
 * TravelersBiomeModificator. Each override builds a biome selector from the BiomeHolder, either a
 * tag test or a key list, and passes the other arguments through unchanged; modid and the spawn or
 * feature name go unused here.
 */
package travelers.world;

import com.google.common.base.Supplier;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import travelers.server.world.TravelersBiomeModificator;
import travelers.server.world.obj.BiomeHolder;

public class FabricTravelersBiomeModificator extends TravelersBiomeModificator {

    // A biome tag takes precedence; otherwise the explicit biome keys are used.
    @Override
    public void addSpawn(String modid, String spawnName, BiomeHolder targetBiomes, MobCategory mobCategory, Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize, int maxGroupSize) {
        // The entity supplier is resolved once, right here, so its entity type must already exist
        // when addSpawn is called. The tag lambda calls getBiomeTag again for every biome it
        // tests.
        if (targetBiomes.getBiomeTag() != null)
            BiomeModifications.addSpawn(ctx -> ctx.hasTag(targetBiomes.getBiomeTag()), mobCategory, entityType.get(), weight, minGroupSize, maxGroupSize);
        else
            BiomeModifications.addSpawn(BiomeSelectors.includeByKey(targetBiomes.getBiomeTags()), mobCategory, entityType.get(), weight, minGroupSize, maxGroupSize);
    }

    @Override
    public void addFeature(String modid, String featureName, BiomeHolder targetBiomes, ResourceKey<PlacedFeature> placedFeature, GenerationStep.Decoration generationStep) {
        // This uses the same tag-or-keys choice as addSpawn. Unlike the spawn entity, the placed
        // feature is passed on as a key, not as a resolved object.
        if (targetBiomes.getBiomeTag() != null)
            BiomeModifications.addFeature(ctx -> ctx.hasTag(targetBiomes.getBiomeTag()), generationStep, placedFeature);
        else
            BiomeModifications.addFeature(BiomeSelectors.includeByKey(targetBiomes.getBiomeTags()), generationStep, placedFeature);
    }
}
