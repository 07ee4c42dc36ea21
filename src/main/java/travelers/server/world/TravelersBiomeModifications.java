/*
 * Collects mob spawn and feature additions for one mod id and forwards them to a single static
 * NeoTravelersBiomeModificator shared by every instance. Subclasses put their registrations in
 * init(), and addSpawn and addFeature tag each call with the mod id given to the constructor.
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
import travelers.world.NeoTravelersBiomeModificator;

public abstract class TravelersBiomeModifications {

    private final String modid;
    /**
     * Static, so every subclass and every mod id registers into the same modificator instance.
     */
    private static final NeoTravelersBiomeModificator biomeModificator = new NeoTravelersBiomeModificator();

    public TravelersBiomeModifications(String modID) {
        this.modid = modID;
    }

    public abstract void init();

    public boolean addSpawn(String spawnName, BiomeHolder biomes, MobCategory category, Supplier<EntityType<? extends Entity>> entityType,
                            int weight, int minCount, int maxCount) {

        // MISC spawns are refused before they reach the modificator; false tells the caller that
        // nothing was registered.
        if (category == MobCategory.MISC)
            return false;

        biomeModificator.addSpawn(modid, spawnName, biomes, category, entityType, weight, minCount, maxCount);

        return true;
    }

    public boolean addFeature(String featureName, BiomeHolder targetBiomes,
                                  ResourceKey<PlacedFeature> placedFeature,
                                  GenerationStep.Decoration generationStep) {
        biomeModificator.addFeature(modid, featureName, targetBiomes, placedFeature, generationStep);
        return true;
    }
}
