package example;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.HolderSet;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.neoforged.neoforge.common.world.BiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import travelers.server.world.TravelersBiomeModifications;
import travelers.server.world.obj.BiomeHolder;
import travelers.world.NeoTravelersBiomeModificator;

/**
 * The example mod's biome spawns and feature, recorded during data generation and turned into
 * biome modifiers by {@link NeoTravelersBiomeModificator#bootstrap}, as a mod's data run would.
 */
public final class BiomeModifierDemo {
    public static final ResourceKey<Biome> FOREST = biome("forest");
    public static final ResourceKey<Biome> BIRCH_FOREST = biome("birch_forest");
    public static final ResourceKey<Biome> PLAINS = biome("plains");
    public static final ResourceKey<Biome> MEADOW = biome("meadow");
    public static final TagKey<Biome> IS_FOREST = TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_forest"));
    public static final ResourceKey<PlacedFeature> BERRY_BUSHES = ResourceKey.create(Registries.PLACED_FEATURE, ResourceLocation.fromNamespaceAndPath("examplemod", "berry_bushes"));

    private static ResourceKey<Biome> biome(String name) {
        return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
    }

    /** The example mod's spawns and feature, as a mod writes them. */
    public static class ExampleBiomeModifications extends TravelersBiomeModifications {
        public ExampleBiomeModifications() {
            super("examplemod");
        }

        @Override
        public void init() {
            addSpawn("deer_in_forests", new BiomeHolder(IS_FOREST), MobCategory.CREATURE, ExampleMod.DEER.getEntityType(), 12, 2, 4);
            addSpawn("deer_in_fields", new BiomeHolder(PLAINS, MEADOW), MobCategory.CREATURE, ExampleMod.DEER.getEntityType(), 6, 1, 3);
            addFeature("berry_bushes", new BiomeHolder(IS_FOREST), BERRY_BUSHES, GenerationStep.Decoration.VEGETAL_DECORATION);
        }
    }

    /**
     * A data run's registries as the bootstrap sees them: the biomes (with the forest tag) and the
     * placed feature the example declares, and the biome modifiers it writes.
     */
    public static class DataRun implements BootstrapContext<BiomeModifier> {
        public final MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
        public final MappedRegistry<PlacedFeature> features = new MappedRegistry<>(Registries.PLACED_FEATURE);
        public final MappedRegistry<BiomeModifier> modifiers = new MappedRegistry<>(NeoForgeRegistries.Keys.BIOME_MODIFIERS);
        private final Map<ResourceKey<?>, HolderGetter<?>> lookups = Map.of(Registries.BIOME, this.biomes.asLookup(), Registries.PLACED_FEATURE, this.features.asLookup());

        public DataRun() {
            Holder<Biome> forest = this.biomes.register(FOREST, new Biome());
            Holder<Biome> birchForest = this.biomes.register(BIRCH_FOREST, new Biome());
            this.biomes.register(PLAINS, new Biome());
            this.biomes.register(MEADOW, new Biome());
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
            return (HolderGetter<S>) lookup;
        }
    }

    public static void run(NeoForgeStart start) {
        boolean wasRunningDataGen = DatagenModLoader.isRunningDataGen();
        DatagenModLoader.setRunningDataGen(true);
        ExampleBiomeModifications modifications = new ExampleBiomeModifications();
        modifications.init();
        boolean misc = modifications.addSpawn("deer_misc", new BiomeHolder(PLAINS), MobCategory.MISC, ExampleMod.DEER.getEntityType(), 1, 1, 1);
        print("data generation on: addSpawn with MobCategory.MISC returned " + misc);
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", run);
        print("bootstrap(examplemod) registered " + count(run.modifiers) + " biome modifiers:");
        for (BiomeModifier modifier : run.modifiers) {
            print("  " + run.modifiers.getKey(modifier) + " = " + describe(modifier));
        }
        DataRun second = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", second);
        print("second bootstrap(examplemod) registered " + count(second.modifiers));

        DatagenModLoader.setRunningDataGen(false);
        modifications.init();
        DataRun off = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", off);
        print("data generation off: init, then bootstrap(examplemod) registered " + count(off.modifiers));
        DatagenModLoader.setRunningDataGen(wasRunningDataGen);
    }

    private static int count(Registry<?> registry) {
        int count = 0;
        for (Object ignored : registry) count++;
        return count;
    }

    private static String describe(BiomeModifier modifier) {
        if (modifier instanceof BiomeModifiers.AddSpawnsBiomeModifier spawns) {
            return "AddSpawns biomes " + biomes(spawns.biomes()) + " spawners " + spawns.spawners().stream()
                    .map(data -> BuiltInRegistries.ENTITY_TYPE.getKey(data.type) + " weight " + data.weight + " group " + data.minCount + "-" + data.maxCount)
                    .toList();
        }
        BiomeModifiers.AddFeaturesBiomeModifier features = (BiomeModifiers.AddFeaturesBiomeModifier) modifier;
        return "AddFeatures biomes " + biomes(features.biomes()) + " features " + names(features.features()) + " step " + features.step();
    }

    private static String biomes(HolderSet<Biome> set) {
        return (set instanceof HolderSet.Named<Biome> named ? "#" + named.key().location() + " " : "") + names(set);
    }

    private static String names(HolderSet<?> set) {
        return set.stream().map(holder -> holder.unwrapKey().orElseThrow().location().toString()).collect(Collectors.joining(", ", "[", "]"));
    }

    private static void print(String line) {
        System.out.println("[BiomeModifierDemo] " + line);
    }
}
