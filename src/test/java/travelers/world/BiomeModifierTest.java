/*
 * Checks that spawns and features which a TravelersBiomeModifications records during data
 * generation are turned by NeoTravelersBiomeModificator.bootstrap into NeoForge spawn and feature
 * biome modifiers. DataRun supplies the BootstrapContext: in-memory registries holding four
 * biomes, a forest tag and one placed feature, plus a registry that collects the modifiers
 * written. bootstrap is static and takes only a mod id, so records outlive the instance that made
 * them, and each test uses its own mod id to keep them apart. The data-generation flag is global,
 * so it is set inside the tests and cleared after each one. Records are used once, and biome keys
 * or tags that do not resolve make bootstrap throw IllegalStateException.
 */
package travelers.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.google.common.base.Supplier;

import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers.AddFeaturesBiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers.AddSpawnsBiomeModifier;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.world.TravelersBiomeModifications;
import travelers.server.world.obj.BiomeHolder;

class BiomeModifierTest {
    /**
     * A vanilla entity type for tests that do not check which entity spawns.
     */
    private static final Supplier<EntityType<? extends Entity>> PLAYER = () -> EntityType.PLAYER;
    static final ResourceKey<Biome> FOREST = biome("forest");
    static final ResourceKey<Biome> BIRCH_FOREST = biome("birch_forest");
    static final ResourceKey<Biome> PLAINS = biome("plains");
    static final ResourceKey<Biome> MEADOW = biome("meadow");
    /**
     * DataRun binds this tag to forest and birch forest only, so plains and meadow fall outside
     * it.
     */
    static final TagKey<Biome> IS_FOREST = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_forest"));
    /**
     * Every DataRun registers this key, so the example mod's feature resolves to a holder there.
     */
    static final ResourceKey<PlacedFeature> BERRY_BUSHES = ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.fromNamespaceAndPath("examplemod", "berry_bushes"));

    private static ResourceKey<Biome> biome(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /** The example mod's spawns and feature, as a mod writes them. */
    static class ExampleBiomeModifications extends TravelersBiomeModifications {
        /**
         * This mod id becomes the namespace of each modifier written, as in
         * examplemod:deer_in_forests, and is what bootstrap is later asked for.
         */
        ExampleBiomeModifications() {
            super("examplemod");
        }

        @Override
        public void init() {
            // The three numbers after the entity type are weight, minimum count and maximum count;
            // the test reads 12, 2 and 4 back as weight, minCount and maxCount.
            addSpawn("deer_in_forests", new BiomeHolder(IS_FOREST), MobCategory.CREATURE, ExampleMod.DEER.getEntityType(), 12, 2, 4);
            // Two biome keys instead of a tag; the modifier lists exactly plains and meadow.
            addSpawn("deer_in_fields", new BiomeHolder(PLAINS, MEADOW), MobCategory.CREATURE, ExampleMod.DEER.getEntityType(), 6, 1, 3);
            addFeature("berry_bushes", new BiomeHolder(IS_FOREST), BERRY_BUSHES, GenerationStep.Decoration.VEGETAL_DECORATION);
        }
    }

    /**
     * A data run's registries as the bootstrap sees them: the biomes (with the forest tag) and the
     * placed feature, and the biome modifiers it writes.
     */
    static class DataRun implements BootstrapContext<BiomeModifier> {
        final MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        final MappedRegistry<PlacedFeature> features = new MappedRegistry<>(Registries.PLACED_FEATURE);
        /**
         * Receives whatever bootstrap registers; tests read modifiers back by id, or check that it
         * stayed empty.
         */
        final MappedRegistry<BiomeModifier> modifiers = new MappedRegistry<>(NeoForgeRegistries.Keys.BIOME_MODIFIERS);
        /**
         * Only the biome and placed-feature registries can be looked up here; any other registry
         * key makes lookup throw.
         */
        private final Map<ResourceKey<?>, HolderGetter<?>> lookups = Map.of(Registries.BIOME, this.biomes.asLookup(), Registries.PLACED_FEATURE, this.features.asLookup());

        DataRun() {
            Holder<Biome> forest = this.biomes.register(FOREST, new Biome());
            Holder<Biome> birchForest = this.biomes.register(BIRCH_FOREST, new Biome());
            this.biomes.register(PLAINS, new Biome());
            this.biomes.register(MEADOW, new Biome());
            // The tag is bound after the biomes are registered, because it lists their holders.
            this.biomes.bindTags(Map.of(IS_FOREST, List.of(forest, birchForest)));
            this.features.register(BERRY_BUSHES, new PlacedFeature());
        }

        @Override
        public Holder.Reference<BiomeModifier> register(ResourceKey<BiomeModifier> key, BiomeModifier value) {
            return this.modifiers.register(key, value);
        }

        @Override
        @SuppressWarnings("unchecked")
        public <S> HolderGetter<S> lookup(ResourceKey<? extends Registry<? extends S>> registryKey) {
            HolderGetter<?> lookup = this.lookups.get(registryKey);
            if (lookup == null) throw new IllegalStateException("No lookup for " + registryKey);
            // The cast holds because each map entry is the getter of the registry named by its
            // key.
            return (HolderGetter<S>) lookup;
        }
    }

    @AfterEach
    void dataGenOff() {
        // The flag outlives a test, so without this reset the next test would record calls that it
        // expects to be dropped.
        DatagenModLoader.setRunningDataGen(false);
    }

    /**
     * An empty subclass gives a TravelersBiomeModifications for any mod id, so tests call addSpawn
     * directly.
     */
    private static TravelersBiomeModifications mod(String modId) {
        return new TravelersBiomeModifications(modId) {
            @Override
            public void init() {
            }
        };
    }

    private static AddSpawnsBiomeModifier spawn(DataRun run, String modId, String name) {
        // The cast fails if the id names a feature modifier rather than a spawn modifier.
        return (AddSpawnsBiomeModifier) run.modifiers.get(ResourceLocation.fromNamespaceAndPath(modId, name));
    }

    @Test
    void dataRunTurnsTheRecordedSpawnsAndFeatureIntoBiomeModifiersOnce() throws Exception {
        // Starts mod loading for both classes before init reads ExampleMod.DEER.
        NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class);
        // Set before init, because entries are recorded only while data generation runs.
        DatagenModLoader.setRunningDataGen(true);
        new ExampleBiomeModifications().init();
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", run);

        var data = spawn(run, "examplemod", "deer_in_forests").spawners().get(0);
        // Compared as one list in addSpawn's argument order: entity type, weight 12, minimum 2,
        // maximum 4.
        assertEquals(List.of(ExampleMod.DEER.getEntityType().get(), 12, 2, 4), List.of(data.type, data.weight, data.minCount, data.maxCount));
        assertEquals(6, spawn(run, "examplemod", "deer_in_fields").spawners().get(0).weight);
        var feature = (AddFeaturesBiomeModifier) run.modifiers.get(ResourceLocation.fromNamespaceAndPath("examplemod", "berry_bushes"));
        // The modifier holds the holder from this run's own feature registry, so the key went
        // through lookup.
        assertTrue(feature.features().contains(run.features.getHolder(BERRY_BUSHES).orElseThrow()));
        assertEquals(GenerationStep.Decoration.VEGETAL_DECORATION, feature.step());

        // A fresh run with empty registries; nothing being written shows that the first bootstrap
        // used up the examplemod records.
        DataRun second = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", second);
        assertFalse(second.modifiers.iterator().hasNext());
    }

    @Test
    void miscSpawnsAndCallsOutsideDataGenAreNotRecorded() {
        // With data generation off, addSpawn still returns true but records nothing.
        assertTrue(mod("offmod").addSpawn("s", new BiomeHolder(PLAINS), MobCategory.CREATURE, PLAYER, 1, 1, 1));
        DatagenModLoader.setRunningDataGen(true);
        // A MISC spawn is refused with false even while data generation runs.
        assertFalse(mod("miscmod").addSpawn("s", new BiomeHolder(PLAINS), MobCategory.MISC, PLAYER, 1, 1, 1));
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("offmod", run);
        NeoTravelersBiomeModificator.bootstrap("miscmod", run);
        // Neither mod left a record, so both bootstraps write nothing.
        assertFalse(run.modifiers.iterator().hasNext());
    }

    @Test
    void aTagResolvesToItsMembersAndKeysToEachBiome() {
        DatagenModLoader.setRunningDataGen(true);
        TravelersBiomeModifications mod = mod("choicemod");
        // One tag entry and one entry of keys, to compare how each becomes a HolderSet.
        mod.addSpawn("tag", new BiomeHolder(IS_FOREST), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        mod.addSpawn("keys", new BiomeHolder(MEADOW, FOREST), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("choicemod", run);

        HolderSet<Biome> tag = spawn(run, "choicemod", "tag").biomes();
        // A tag becomes a named set keyed by IS_FOREST; the cast fails for a plain list of
        // holders.
        assertEquals(IS_FOREST, ((HolderSet.Named<Biome>) tag).key());
        // Keys keep the order they were given in, meadow before forest.
        assertEquals(List.of(MEADOW, FOREST), keys(spawn(run, "choicemod", "keys").biomes()));
    }

    private static List<ResourceKey<Biome>> keys(HolderSet<Biome> set) {
        return set.stream().map(holder -> holder.unwrapKey().orElseThrow()).toList();
    }

    @Test
    void anUnknownBiomeOrTagFailsTheBootstrap() {
        DatagenModLoader.setRunningDataGen(true);
        // No biome named nowhere is registered in DataRun.
        mod("keymod").addSpawn("s", new BiomeHolder(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("nowhere"))), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        mod("tagmod").addSpawn("s", new BiomeHolder(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_nowhere"))), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        DataRun run = new DataRun();
        // Both mods bootstrap into the same run, and each unresolved reference throws on its own.
        assertThrows(IllegalStateException.class, () -> NeoTravelersBiomeModificator.bootstrap("keymod", run));
        assertThrows(IllegalStateException.class, () -> NeoTravelersBiomeModificator.bootstrap("tagmod", run));
    }
}
