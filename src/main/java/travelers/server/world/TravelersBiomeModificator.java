/*
 * Declares the two operations a biome modification backend must provide: adding a mob spawn and
 * adding a placed feature, each identified by a mod id plus a name and aimed at the biomes a
 * BiomeHolder selects.
 */
package travelers.server.world;

import com.google.common.base.Supplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import travelers.server.world.obj.BiomeHolder;

public abstract class TravelersBiomeModificator {
    /**
     * weight, minCount and maxCount are passed on as given; no range is checked at this level.
     */
    public abstract void addSpawn(String modId, String spawnName, BiomeHolder biomes,
                                MobCategory category, Supplier<EntityType<? extends Entity>> entityType,
                                int weight, int minCount, int maxCount);

    public abstract void addFeature(String modId, String featureName, BiomeHolder targetBiomes,
                              ResourceKey<PlacedFeature> placedFeature,
                              GenerationStep.Decoration generationStep);
}
