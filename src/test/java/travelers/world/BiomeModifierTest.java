package travelers.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.google.common.base.Supplier;

import example.BiomeModifierDemo;
import example.BiomeModifierDemo.DataRun;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.world.BiomeModifiers.AddFeaturesBiomeModifier;
import net.neoforged.neoforge.common.world.BiomeModifiers.AddSpawnsBiomeModifier;
import net.neoforged.neoforge.data.loading.DatagenModLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.world.TravelersBiomeModifications;
import travelers.server.world.obj.BiomeHolder;

class BiomeModifierTest {
    private static final Supplier<EntityType<? extends Entity>> PLAYER = () -> EntityType.PLAYER;

    @AfterEach
    void dataGenOff() {
        DatagenModLoader.setRunningDataGen(false);
    }

    private static TravelersBiomeModifications mod(String modId) {
        return new TravelersBiomeModifications(modId) {
            @Override
            public void init() {
            }
        };
    }

    private static AddSpawnsBiomeModifier spawn(DataRun run, String modId, String name) {
        return (AddSpawnsBiomeModifier) run.modifiers.get(ResourceLocation.fromNamespaceAndPath(modId, name));
    }

    @Test
    void dataRunTurnsTheRecordedSpawnsAndFeatureIntoBiomeModifiersOnce() throws Exception {
        NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class);
        DatagenModLoader.setRunningDataGen(true);
        new BiomeModifierDemo.ExampleBiomeModifications().init();
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", run);

        var data = spawn(run, "examplemod", "deer_in_forests").spawners().get(0);
        assertEquals(List.of(ExampleMod.DEER.getEntityType().get(), 12, 2, 4), List.of(data.type, data.weight, data.minCount, data.maxCount));
        assertEquals(6, spawn(run, "examplemod", "deer_in_fields").spawners().get(0).weight);
        var feature = (AddFeaturesBiomeModifier) run.modifiers.get(ResourceLocation.fromNamespaceAndPath("examplemod", "berry_bushes"));
        assertTrue(feature.features().contains(run.features.getHolder(BiomeModifierDemo.BERRY_BUSHES).orElseThrow()));
        assertEquals(GenerationStep.Decoration.VEGETAL_DECORATION, feature.step());

        DataRun second = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("examplemod", second);
        assertFalse(second.modifiers.iterator().hasNext());
    }

    @Test
    void miscSpawnsAndCallsOutsideDataGenAreNotRecorded() {
        assertTrue(mod("offmod").addSpawn("s", new BiomeHolder(BiomeModifierDemo.PLAINS), MobCategory.CREATURE, PLAYER, 1, 1, 1));
        DatagenModLoader.setRunningDataGen(true);
        assertFalse(mod("miscmod").addSpawn("s", new BiomeHolder(BiomeModifierDemo.PLAINS), MobCategory.MISC, PLAYER, 1, 1, 1));
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("offmod", run);
        NeoTravelersBiomeModificator.bootstrap("miscmod", run);
        assertFalse(run.modifiers.iterator().hasNext());
    }

    @Test
    void aTagResolvesToItsMembersAndKeysToEachBiome() {
        DatagenModLoader.setRunningDataGen(true);
        TravelersBiomeModifications mod = mod("choicemod");
        mod.addSpawn("tag", new BiomeHolder(BiomeModifierDemo.IS_FOREST), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        mod.addSpawn("keys", new BiomeHolder(BiomeModifierDemo.MEADOW, BiomeModifierDemo.FOREST), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        DataRun run = new DataRun();
        NeoTravelersBiomeModificator.bootstrap("choicemod", run);

        HolderSet<Biome> tag = spawn(run, "choicemod", "tag").biomes();
        assertEquals(BiomeModifierDemo.IS_FOREST, ((HolderSet.Named<Biome>) tag).key());
        assertEquals(List.of(BiomeModifierDemo.MEADOW, BiomeModifierDemo.FOREST), keys(spawn(run, "choicemod", "keys").biomes()));
    }

    private static List<ResourceKey<Biome>> keys(HolderSet<Biome> set) {
        return set.stream().map(holder -> holder.unwrapKey().orElseThrow()).toList();
    }

    @Test
    void anUnknownBiomeOrTagFailsTheBootstrap() {
        DatagenModLoader.setRunningDataGen(true);
        mod("keymod").addSpawn("s", new BiomeHolder(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("nowhere"))), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        mod("tagmod").addSpawn("s", new BiomeHolder(TagKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("is_nowhere"))), MobCategory.CREATURE, PLAYER, 1, 1, 1);
        DataRun run = new DataRun();
        assertThrows(IllegalStateException.class, () -> NeoTravelersBiomeModificator.bootstrap("keymod", run));
        assertThrows(IllegalStateException.class, () -> NeoTravelersBiomeModificator.bootstrap("tagmod", run));
    }
}
