package travelers.server.animal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.common.base.Supplier;

import java.util.ArrayList;
import java.util.List;

import example.AnimalsDemo;
import example.AnimalsDemo.Warthog;
import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.util.helper.PlatformHelper;
import travelers.util.helper.TravelersRegistry;

/** Issue 3: species registered, spawned, saved and loaded through the start (examplemod's species from AnimalsDemo). */
class AnimalsTest {
    static NeoForgeStart start;

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T spawn(TravelersAnimal<?> animal, Level level) {
        return (T) animal.getEntityType().get().create(level);
    }

    @Test
    void registryEntriesRegisterOnTheirEventBlocksBeforeItemsAndAreClearedOnLoadComplete() {
        List<String> built = new ArrayList<>();
        Supplier<Item> item = new TravelersRegistry<>(BuiltInRegistries.ITEM, "examplemod").register("salt", () -> { built.add("item"); return new Item(); });
        Supplier<Block> block = new TravelersRegistry<>(BuiltInRegistries.BLOCK, "examplemod").register("salt_block", () -> { built.add("block"); return new Block(BlockBehaviour.Properties.of()); });

        start.modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        assertEquals(List.of("block", "item"), built);
        assertSame(item.get(), BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("examplemod", "salt")));
        assertNull(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("examplemod", "salt_block")));

        start.modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        assertSame(block.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("examplemod", "salt_block")));
        assertEquals(List.of("block", "item"), built);

        start.modBus.post(new FMLLoadCompleteEvent());
        assertTrue(PlatformHelper.registryMap.isEmpty());
    }

    @Test
    void spawnedAnimalHasTheAttributesOfItsSpecies() {
        Warthog warthog = spawn(AnimalsDemo.WARTHOG, start.level);
        assertEquals(30.0, warthog.getAttributeValue(Attributes.MAX_HEALTH));
        assertEquals(0.2, warthog.getAttributeValue(Attributes.MOVEMENT_SPEED));
        assertEquals(5.0, warthog.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals(4.0, warthog.getAttributeValue(Attributes.ATTACK_SPEED));
        assertEquals(24.0, warthog.getAttributeValue(Attributes.FOLLOW_RANGE));
        assertEquals(0.7, warthog.getAttributeValue(Attributes.FLYING_SPEED));
        assertEquals(0.4, warthog.getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY));
    }

    @Test
    void buildTypeTakesSizeEyeHeightSpawnScaleAndTrackingRangeAndASetTypeWins() {
        TravelersAnimal<Warthog> animal = new TravelersAnimal<>(new TravelersAnimalAttributes<Warthog>("tusker", "examplemod")
                .setEntityAttributeProperties(p -> p.setFactory(Warthog::new).setDimensions(1.5, 2.5).setEyeHeight(2.0).setTrackingRange(10)));
        EntityType<?> type = animal.buildType().get();
        assertEquals(1.5F, type.getWidth());
        assertEquals(2.5F, type.getHeight());
        assertEquals(2.0F, type.getDimensions().eyeHeight());
        assertEquals(10, type.clientTrackingRange());
        assertEquals(new AABB(-1.875, 0, -1.875, 1.875, 6.25, 1.875), type.getSpawnAABB(0, 0, 0));

        animal.setEntityType(() -> AnimalsDemo.STRAY);
        assertSame(AnimalsDemo.STRAY, animal.buildType().get());
    }

    @Test
    void constructorFindsItsAnimalAddsTasksOnTheServerOnlyAndRefusesAnUnregisteredType() {
        int registered = AnimalsDemo.taskRegistrations;
        Warthog onServer = spawn(AnimalsDemo.WARTHOG, start.level);
        assertSame(AnimalsDemo.WARTHOG, onServer.getAnimal());
        assertEquals(registered + 1, AnimalsDemo.taskRegistrations);

        spawn(AnimalsDemo.WARTHOG, new ClientLevel(Level.OVERWORLD));
        assertEquals(registered + 1, AnimalsDemo.taskRegistrations);

        RuntimeException refused = assertThrows(RuntimeException.class, () -> AnimalsDemo.STRAY.create(start.level));
        assertTrue(refused.getMessage().startsWith("No Animal Found for"));
    }

    @Test
    void genderedAnimalSavesIsMaleAndLoadsBackMaleWithTheMaleRenderScale() {
        Warthog male = spawn(AnimalsDemo.WARTHOG, start.level);
        male.setMale(true);
        CompoundTag tag = male.saveWithoutId(new CompoundTag());
        assertTrue(tag.getBoolean("tl.isMale"));

        Warthog loaded = spawn(AnimalsDemo.WARTHOG, start.level);
        assertEquals(1.0F, loaded.getRenderScale());
        loaded.load(tag);
        assertTrue(loaded.isMale());
        assertEquals(1.3F, loaded.getRenderScale());

        loaded.load(new CompoundTag());
        assertFalse(loaded.isMale());
    }

    @Test
    void speedEasesTowardTheRunningSwimmingOrNavigatingTarget() {
        Warthog warthog = spawn(AnimalsDemo.WARTHOG, start.level);
        assertEquals(0.0F, warthog.getSpeed());

        warthog.setAggressive(true);
        double running = 0.2 * 1.1F;
        assertEquals((float) (0.1 * running), warthog.getSpeed(), 1e-6);
        assertEquals((float) (0.1 * running + 0.1 * (running - 0.1 * running)), warthog.getSpeed(), 1e-6);

        warthog.setAggressive(false);
        warthog.getNavigationController().setFrozen(true);
        double current = 0.1 * running + 0.1 * (running - 0.1 * running);
        assertEquals((float) (current + 0.1 * (0.2 - current)), warthog.getSpeed(), 1e-6);
        warthog.getNavigationController().setFrozen(false);
        assertEquals(0.0F, warthog.getSpeed());

        start.level.setBlock(new BlockPos(150, 0, 0), Blocks.WATER.defaultBlockState(), 3);
        warthog.setPos(150.5, 0, 0.5);
        warthog.setAggressive(true);
        assertFalse(warthog.isRunning());
        assertEquals((float) (0.1 * 0.2), warthog.getSpeed(), 1e-6);
    }

    @Test
    void locatorsBuildPathsFromTheLowerCasedNameAndTheAnimalsModId() {
        Warthog warthog = spawn(AnimalsDemo.WARTHOG, start.level);
        var single = AnimalsDemo.WARTHOG.getAnimalAttributes().getEntityBaseProperties().getLocator();
        assertEquals("examplemod:geo/animal/warthog/warthog.geo.json", single.getModelLocation(warthog).toString());
        assertEquals("examplemod:textures/animal/warthog/warthog.png", single.getTextureLocation(warthog).toString());
        assertEquals("examplemod:animations/animal/warthog/warthog.animation.json", single.getAnimationLocation(warthog).toString());

        ExampleAnimal heron = spawn(AnimalsDemo.HERON, start.level);
        var geo = AnimalsDemo.HERON.getAnimalAttributes().getEntityBaseProperties().getLocator();
        assertEquals("wildmod:geo/animal/heron/heron.geo.json", geo.getModelLocation(heron).toString());
        assertEquals("wildmod:textures/geo/animal/heron/heron.png", geo.getTextureLocation(heron).toString());
        assertEquals("wildmod:animations/animal/heron/heron.animation.json", geo.getAnimationLocation(heron).toString());
    }
}
