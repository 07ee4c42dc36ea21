/*
 * Turns the spawn and feature modifications registered for one mod id in the static maps of
 * NeoTravelersBiomeModificator into biome modifier JSON files during data generation. run reads
 * both lists, builds one JSON file per entry and hands it to DataProvider.saveStable. It then
 * removes that mod id's entries from the maps. The future it returns finishes once every queued
 * write has finished.
 */
package travelers.world;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.biome.Biome;

import travelers.server.world.obj.BiomeHolder;
import travelers.server.world.obj.TravelersFeatureModification;
import travelers.server.world.obj.TravelersSpawnModification;

public class TravelersBiomeModifierProvider implements DataProvider {
    private final PackOutput output;
    /**
     * This id selects which registered lists are written, sets the namespace folder of every
     * output path and is part of getName.
     */
    private final String modId;

    public TravelersBiomeModifierProvider(PackOutput output, String modId) {
        this.output = output;
        this.modId = modId;
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        List<CompletableFuture<?>> futures = new ArrayList<>();

        // A null list means nothing was registered for this mod id, so the loop and the removal
        // are both skipped.
        ArrayList<TravelersSpawnModification> spawnMods = NeoTravelersBiomeModificator.SPAWN_MODIFICATIONS.get(modId);
        if (spawnMods != null) {
            for (TravelersSpawnModification mod : spawnMods) {
                futures.add(writeSpawnModifier(cache, mod));
            }
            // The entry is removed only after every save has been queued, so a later run for the
            // same mod id finds null and writes nothing again.
            NeoTravelersBiomeModificator.SPAWN_MODIFICATIONS.remove(modId);
        }

        ArrayList<TravelersFeatureModification> featureMods = NeoTravelersBiomeModificator.FEATURE_MODIFICATIONS.get(modId);
        if (featureMods != null) {
            for (TravelersFeatureModification mod : featureMods) {
                futures.add(writeFeatureModifier(cache, mod));
            }
            NeoTravelersBiomeModificator.FEATURE_MODIFICATIONS.remove(modId);
        }

        // With no registered modifications the array is empty and allOf completes at once.
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
    }

    /**
     * Builds a forge:add_spawns object with exactly one spawner, so weight 10, group sizes 2 and 4
     * give an entry with weight 10, minCount 2 and maxCount 4.
     */
    private CompletableFuture<?> writeSpawnModifier(CachedOutput cache, TravelersSpawnModification mod) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "forge:add_spawns");

        json.add("biomes", buildBiomeList(mod.targetBiomes()));

        JsonArray spawners = new JsonArray();
        JsonObject entry = new JsonObject();
        // The entity is written by its registry key string, not by the object itself.
        entry.addProperty("type", EntityType.getKey(mod.entityType().get()).toString());
        entry.addProperty("weight", mod.weight());
        entry.addProperty("minCount", mod.minGroupSize());
        entry.addProperty("maxCount", mod.maxGroupSize());
        spawners.add(entry);
        json.add("spawners", spawners);

        // Write to data/{modId}/forge/biome_modifier/{name}.json
        Path path = this.output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve(modId + "/forge/biome_modifier/" + mod.name() + ".json");
        // Spawn and feature modifiers share this folder, so each name must be unique across both
        // kinds or the files resolve to the same path.
        return DataProvider.saveStable(cache, json, path);
    }

    private CompletableFuture<?> writeFeatureModifier(CachedOutput cache, TravelersFeatureModification mod) {
        JsonObject json = new JsonObject();
        json.addProperty("type", "forge:add_features");

        json.add("biomes", buildBiomeList(mod.targetBiomes()));

        JsonArray features = new JsonArray();
        features.add(mod.placedFeature().location().toString());
        json.add("features", features);

        // The step is written by the generation step's serialized name.
        json.addProperty("step", mod.generationStep().getName());

        Path path = this.output.getOutputFolder(PackOutput.Target.DATA_PACK)
                .resolve(modId + "/forge/biome_modifier/" + mod.name() + ".json");
        return DataProvider.saveStable(cache, json, path);
    }

    /**
     * A set tag takes precedence over the key list; a tag at minecraft:is_forest becomes
     * "#minecraft:is_forest", while an empty getBiomeTags result gives an empty array.
     */
    private JsonElement buildBiomeList(BiomeHolder holder) {
        if (holder.getBiomeTag() != null) {
            // Single tag -> string format: "#tag_name"
            ResourceLocation tagId = holder.getBiomeTag().location();
            return new JsonPrimitive("#" + tagId);
        } else {
            // Multiple biome keys -> array format: ["id1", "id2"]
            JsonArray array = new JsonArray();
            for (ResourceKey<Biome> key : holder.getBiomeTags()) {
                array.add(key.location().toString());
            }
            return array;
        }
    }

    @Override
    public String getName() {
        // The mod id is part of the name, so each mod's provider gets a distinct name.
        return "Biome Modifier Provider: " + modId;
    }
}
