/*
 * Collects spawn and feature additions during data generation and turns them into NeoForge biome
 * modifiers. addSpawn and addFeature store records per mod id in two static maps, but only while
 * datagen runs. bootstrap is then called with a mod id and a BootstrapContext; it reads that mod's
 * lists, resolves target biomes through getTags and registers one modifier per record. Records
 * must be added before bootstrap runs for that mod id, and bootstrap clears the entries it
 * consumed.
 */
package travelers.world;

import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import travelers.server.world.TravelersBiomeModificator;
import travelers.server.world.obj.BiomeHolder;
import travelers.server.world.obj.TravelersFeatureModification;
import travelers.server.world.obj.TravelersSpawnModification;

public class NeoTravelersBiomeModificator extends TravelersBiomeModificator {

    /**
     * Keyed by mod id; each list keeps records in the order they were added, which is the order
     * bootstrap registers them.
     */
    static final HashMap<String, ArrayList<TravelersSpawnModification>> SPAWN_MODIFICATIONS = new HashMap<>();
    static final HashMap<String, ArrayList<TravelersFeatureModification>> FEATURE_MODIFICATIONS = new HashMap<>();


    @Override
    public void addSpawn(String modid, String spawnName, BiomeHolder targetBiomes, MobCategory mobCategory, Supplier<EntityType<? extends Entity>> entityType, int weight, int minGroupSize, int maxGroupSize) {
        // Outside data generation the call does nothing, so no records accumulate in a normal game
        // run.
        if (DatagenModLoader.isRunningDataGen()) {
            // The first record for a mod id creates its list; later ones append, so duplicate
            // names are kept as separate entries.
            if (!SPAWN_MODIFICATIONS.containsKey(modid)) {
                SPAWN_MODIFICATIONS.put(modid, new ArrayList<>());
            }
            SPAWN_MODIFICATIONS.get(modid).add(new TravelersSpawnModification(targetBiomes, spawnName, mobCategory, entityType, weight, minGroupSize, maxGroupSize));
        }
    }

    @Override
    public void addFeature(String modid, String featureName, BiomeHolder targetBiomes, ResourceKey<PlacedFeature> placedFeature, GenerationStep.Decoration generationStep) {
        if (DatagenModLoader.isRunningDataGen()) {
            if (!FEATURE_MODIFICATIONS.containsKey(modid)) {
                FEATURE_MODIFICATIONS.put(modid, new ArrayList<>());
            }
            FEATURE_MODIFICATIONS.get(modid).add(new TravelersFeatureModification(targetBiomes, featureName, placedFeature, generationStep));
        }
    }

    /**
     * Registers each stored spawn and feature for modId under the key modId:name, e.g. mod id
     * "example" and name "deer" give example:deer in the biome modifier registry. A mod id with no
     * stored records registers nothing.
     */
    public static void bootstrap(String modId, BootstrapContext<BiomeModifier> context) {
        HolderGetter<PlacedFeature> features = context.lookup(Registries.PLACED_FEATURE);
        HolderGetter<Biome> biomes = context.lookup(Registries.BIOME);
        ArrayList<TravelersSpawnModification> spawnList = SPAWN_MODIFICATIONS.get(modId);
        if (spawnList != null) {
            for (TravelersSpawnModification modification : spawnList) {
                // The entity supplier is only called here, when the SpawnerData is built, so the
                // entity type can be resolved after addSpawn ran; each record becomes a modifier
                // with a single spawn entry.
                HolderSet biomeTags = getTags(biomes, modification.targetBiomes());
                context.register(
                        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ResourceLocation.fromNamespaceAndPath(modId, modification.name())),
                        new BiomeModifiers.AddSpawnsBiomeModifier(
                                biomeTags,
                                Collections.singletonList(
                                        new MobSpawnSettings.SpawnerData(modification.entityType().get(), modification.weight(), modification.minGroupSize(), modification.maxGroupSize())
                                )
                        )
                );
            }
            // Removing the entry means a second bootstrap call for the same mod id registers no
            // spawns again.
            SPAWN_MODIFICATIONS.remove(modId);
        }
        ArrayList<TravelersFeatureModification> featureList = FEATURE_MODIFICATIONS.get(modId);
        if (featureList != null) {
            for (TravelersFeatureModification modification : featureList) {
                HolderSet biomeTags = getTags(biomes, modification.targetBiomes());
                // getOrThrow fails if the placed feature key is missing from the lookup; the
                // modifier adds only that one feature at the record's generation step.
                context.register(
                        ResourceKey.create(NeoForgeRegistries.Keys.BIOME_MODIFIERS, ResourceLocation.fromNamespaceAndPath(modId, modification.name())),
                        new BiomeModifiers.AddFeaturesBiomeModifier(
                                biomeTags,
                                HolderSet.direct(features.getOrThrow(modification.placedFeature())),
                                modification.generationStep()
                        )
                );
            }
            // As with spawns, the consumed feature list is dropped after registration.
            FEATURE_MODIFICATIONS.remove(modId);
        }
    }

    /**
     * Builds the biome set for a modifier: a tag lookup when the holder has a tag, otherwise a
     * direct set of its listed biome keys.
     */
    private static HolderSet getTags(HolderGetter<Biome> biomes, BiomeHolder biomeHolder) {
        HolderSet biomeTags;
        // The tag takes precedence; the key array is only read when the tag is null, as with the
        // varargs constructor.
        if (biomeHolder.getBiomeTag() != null) {
            biomeTags = biomes.getOrThrow(biomeHolder.getBiomeTag());
        }
        else {
            List<Holder.Reference<Biome>> holders = new ArrayList<>();
            // Each key must exist in the biome lookup or getOrThrow throws; an empty key array
            // yields an empty set, so the modifier matches no biome.
            for (ResourceKey<Biome> biomeKey : biomeHolder.getBiomeTags()) {
                holders.add(biomes.getOrThrow(biomeKey));
            }
            biomeTags = HolderSet.direct(holders);
        }
        return biomeTags;
    }
}
