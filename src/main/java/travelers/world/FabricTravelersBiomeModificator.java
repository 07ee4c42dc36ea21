package travelers.world;

import com.google.common.base.Supplier;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2893;
import net.minecraft.class_5321;
import net.minecraft.class_6796;

import travelers.server.world.TravelersBiomeModificator;
import travelers.server.world.obj.BiomeHolder;

/**
 * Fabric side of biome modification, built on the Fabric biome modification API.
 */
public class FabricTravelersBiomeModificator extends TravelersBiomeModificator {

    // A biome tag takes precedence; otherwise the explicit biome keys are used.
    @Override
    public void addSpawn(String modid, String spawnName, BiomeHolder targetBiomes, class_1311 mobCategory, Supplier<class_1299<? extends class_1297>> entityType, int weight, int minGroupSize, int maxGroupSize) {
        // The selector lambda reads getBiomeTag again when biomes are matched. The entity type
        // supplier, in contrast, is resolved right now, so that type must be registered before
        // this call.
        if (targetBiomes.getBiomeTag() != null)
            BiomeModifications.addSpawn(ctx -> ctx.hasTag(targetBiomes.getBiomeTag()), mobCategory, entityType.get(), weight, minGroupSize, maxGroupSize);
        else
            BiomeModifications.addSpawn(BiomeSelectors.includeByKey(targetBiomes.getBiomeTags()), mobCategory, entityType.get(), weight, minGroupSize, maxGroupSize);
    }

    /**
     * Same precedence as spawns: a non-null tag wins and the explicit keys are then ignored.
     */
    @Override
    public void addFeature(String modid, String featureName, BiomeHolder targetBiomes, class_5321<class_6796> placedFeature, class_2893.class_2895 generationStep) {
        // The generation step decides in which world-generation pass the placed feature runs.
        if (targetBiomes.getBiomeTag() != null)
            BiomeModifications.addFeature(ctx -> ctx.hasTag(targetBiomes.getBiomeTag()), generationStep, placedFeature);
        else
            BiomeModifications.addFeature(BiomeSelectors.includeByKey(targetBiomes.getBiomeTags()), generationStep, placedFeature);
    }
}
