/*
 * Server-side tests booted once through a dedicated-server start with the main class, the example
 * mod and a test mod. The test mod registers WARTHOG, a gendered ground walker with a task
 * provider that counts its calls, and HERON under the wildmod id with a geo texture locator. It
 * also gives attributes to STRAY, which is never registered. The tests cover registry event
 * ordering, built entity types, the constructor's animal lookup, male save and load, speed easing
 * and locator paths. taskRegistrations is shared static state, so tests compare it before and
 * after.
 */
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
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.entity.GenderedSmartAnimalBase;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;
import travelers.util.helper.PlatformHelper;
import travelers.util.helper.TravelersRegistry;

/** Species registered, spawned, saved and loaded through the start. */
class AnimalsTest {
    static NeoForgeStart start;
    static TravelersAnimal<Warthog> WARTHOG;
    static TravelersAnimal<ExampleAnimal> HERON;
    /** A type the mod builds itself and gives attributes, but never registers. */
    static final EntityType<Warthog> STRAY = EntityType.Builder.of(Warthog::new, MobCategory.CREATURE).sized(1.0F, 1.0F).build("testmod:stray");
    /**
     * Raised by WARTHOG's task provider on every call; tests read differences, never absolute
     * values.
     */
    static int taskRegistrations;

    /** A gendered walking animal. */
    public static class Warthog extends GenderedSmartAnimalBase {
        public Warthog(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
        }

        @Override
        protected boolean canRunInWater() {
            return false;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return new TravelersGroundNavigation(this, level);
        }
    }

    @Mod("testmod")
    public static class TestMod {
        /**
         * WARTHOG's movement speed of 0.2 and its render scales 1.0 and 1.3 are the numbers the
         * speed and gender tests trace.
         */
        public TestMod(IEventBus bus) {
            WARTHOG = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Warthog>("warthog", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Warthog::new).setDimensions(1.2, 0.9).setMovementSpeed(0.2))
                    .setEntityBaseProperties(properties -> properties.setRenderScale(1.0F).setRenderScaleMale(1.3F))));
            WARTHOG.setTaskProvider(new TravelersTaskProvider<>() {
                @Override
                public void registerTasks(Warthog entity, TravelerTaskController tasks, TravelerTaskController combat) {
                    taskRegistrations++;
                }
            });
            // Uses the wildmod id although the test mod is testmod; the locator test expects paths
            // under wildmod, so the namespace follows the attributes' mod id.
            HERON = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("heron", "wildmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new))
                    .setEntityBaseProperties(properties -> properties.setResourceLocator(new GeoSingleTextureLocator<>()))));
            // STRAY gets attributes but no registered TravelersAnimal; the constructor test
            // expects creating it to fail with the missing-animal message.
            bus.addListener(EntityAttributeCreationEvent.class, event -> event.put(STRAY, SmartAnimalBase.createMobAttributes().build()));
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class, TestMod.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T spawn(TravelersAnimal<?> animal, Level level) {
        return (T) animal.getEntityType().get().create(level);
    }

    @Test
    void registryEntriesRegisterOnTheirEventBlocksBeforeItemsAndAreClearedOnLoadComplete() {
        List<String> built = new ArrayList<>();
        Supplier<Item> item = new TravelersRegistry<>(BuiltInRegistries.ITEM, "testmod").register("salt", () -> { built.add("item"); return new Item(); });
        Supplier<Block> block = new TravelersRegistry<>(BuiltInRegistries.BLOCK, "testmod").register("salt_block", () -> { built.add("block"); return new Block(BlockBehaviour.Properties.of()); });

        // Posting only the item event builds the block supplier first, then the item, yet leaves
        // the block out of the block registry until its own event.
        start.modBus.post(new RegisterEvent(Registries.ITEM, BuiltInRegistries.ITEM));
        assertEquals(List.of("block", "item"), built);
        assertSame(item.get(), BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("testmod", "salt")));
        assertNull(BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("testmod", "salt_block")));

        start.modBus.post(new RegisterEvent(Registries.BLOCK, BuiltInRegistries.BLOCK));
        assertSame(block.get(), BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("testmod", "salt_block")));
        // The block event registers the block built earlier without running its supplier again, so
        // the list is unchanged.
        assertEquals(List.of("block", "item"), built);

        // Load complete empties the shared registry map, so later registry events find nothing
        // pending.
        start.modBus.post(new FMLLoadCompleteEvent());
        assertTrue(PlatformHelper.registryMap.isEmpty());
    }

    @Test
    void buildTypeTakesSizeEyeHeightSpawnScaleAndTrackingRangeAndASetTypeWins() {
        TravelersAnimal<Warthog> animal = new TravelersAnimal<>(new TravelersAnimalAttributes<Warthog>("tusker", "testmod")
                .setEntityAttributeProperties(p -> p.setFactory(Warthog::new).setDimensions(1.5, 2.5).setEyeHeight(2.0).setTrackingRange(10)));
        EntityType<?> type = animal.buildType().get();
        assertEquals(1.5F, type.getWidth());
        assertEquals(2.5F, type.getHeight());
        assertEquals(2.0F, type.getDimensions().eyeHeight());
        assertEquals(10, type.clientTrackingRange());
        // The spawn box is 2.5 times the size: 1.5 × 2.5 = 3.75 across (±1.875) and 2.5 × 2.5 =
        // 6.25 tall.
        assertEquals(new AABB(-1.875, 0, -1.875, 1.875, 6.25, 1.875), type.getSpawnAABB(0, 0, 0));

        // Once a type supplier has been set, buildType returns it rather than building one from
        // the attributes.
        animal.setEntityType(() -> STRAY);
        assertSame(STRAY, animal.buildType().get());
    }

    @Test
    void constructorFindsItsAnimalAddsTasksOnTheServerOnlyAndRefusesAnUnregisteredType() {
        int registered = taskRegistrations;
        // Creating on the server level finds WARTHOG from the type and registers tasks exactly
        // once.
        Warthog onServer = spawn(WARTHOG, start.level);
        assertSame(WARTHOG, onServer.getAnimal());
        assertEquals(registered + 1, taskRegistrations);

        // On a client level the constructor runs but registers no tasks, so the counter stays at
        // registered + 1.
        spawn(WARTHOG, new ClientLevel(Level.OVERWORLD));
        assertEquals(registered + 1, taskRegistrations);

        RuntimeException refused = assertThrows(RuntimeException.class, () -> STRAY.create(start.level));
        assertTrue(refused.getMessage().startsWith("No Animal Found for"));
    }

    @Test
    void genderedAnimalSavesIsMaleAndLoadsBackMaleWithTheMaleRenderScale() {
        Warthog male = spawn(WARTHOG, start.level);
        male.setMale(true);
        CompoundTag tag = male.saveWithoutId(new CompoundTag());
        // The flag is stored under the key "tl.isMale".
        assertTrue(tag.getBoolean("tl.isMale"));

        Warthog loaded = spawn(WARTHOG, start.level);
        assertEquals(1.0F, loaded.getRenderScale());
        // Loading the tag restores the male flag and switches the render scale from 1.0 to the
        // male 1.3.
        loaded.load(tag);
        assertTrue(loaded.isMale());
        assertEquals(1.3F, loaded.getRenderScale());

        // A tag without the key loads as not male.
        loaded.load(new CompoundTag());
        assertFalse(loaded.isMale());
    }

    @Test
    void speedEasesTowardTheRunningSwimmingOrNavigatingTarget() {
        Warthog warthog = spawn(WARTHOG, start.level);
        // Each getSpeed call advances the easing one step, moving 10% of the way to the target, so
        // every assertion below is also a step.
        assertEquals(0.0F, warthog.getSpeed());

        warthog.setAggressive(true);
        // The running target is 0.2 × 1.1 ≈ 0.22; the first step gives 0.022 and the second 0.022
        // + 0.1 × (0.22 − 0.022) ≈ 0.0418.
        double running = 0.2 * 1.1F;
        assertEquals((float) (0.1 * running), warthog.getSpeed(), 1e-6);
        assertEquals((float) (0.1 * running + 0.1 * (running - 0.1 * running)), warthog.getSpeed(), 1e-6);

        warthog.setAggressive(false);
        warthog.getNavigationController().setFrozen(true);
        double current = 0.1 * running + 0.1 * (running - 0.1 * running);
        // With navigation frozen and no aggression the target is the walking 0.2: 0.0418 + 0.1 ×
        // 0.1582 ≈ 0.0576.
        assertEquals((float) (current + 0.1 * (0.2 - current)), warthog.getSpeed(), 1e-6);
        warthog.getNavigationController().setFrozen(false);
        // Unfrozen and not aggressive, the speed goes straight to 0 rather than easing down.
        assertEquals(0.0F, warthog.getSpeed());

        start.level.setBlock(new BlockPos(150, 0, 0), Blocks.WATER.defaultBlockState(), 3);
        warthog.setPos(150.5, 0, 0.5);
        warthog.setAggressive(true);
        assertFalse(warthog.isRunning());
        // In water canRunInWater blocks running, so easing from 0 toward the walking 0.2 gives
        // 0.02.
        assertEquals((float) (0.1 * 0.2), warthog.getSpeed(), 1e-6);
    }

    @Test
    void locatorsBuildPathsFromTheLowerCasedNameAndTheAnimalsModId() {
        Warthog warthog = spawn(WARTHOG, start.level);
        var single = WARTHOG.getAnimalAttributes().getEntityBaseProperties().getLocator();
        // The default single locator builds paths from the lower-cased name under geo/, textures/
        // and animations/.
        assertEquals("testmod:geo/animal/warthog/warthog.geo.json", single.getModelLocation(warthog).toString());
        assertEquals("testmod:textures/animal/warthog/warthog.png", single.getTextureLocation(warthog).toString());
        assertEquals("testmod:animations/animal/warthog/warthog.animation.json", single.getAnimationLocation(warthog).toString());

        ExampleAnimal heron = spawn(HERON, start.level);
        var geo = HERON.getAnimalAttributes().getEntityBaseProperties().getLocator();
        assertEquals("wildmod:geo/animal/heron/heron.geo.json", geo.getModelLocation(heron).toString());
        // The geo locator differs only in the texture path, which gains a geo/ segment.
        assertEquals("wildmod:textures/geo/animal/heron/heron.png", geo.getTextureLocation(heron).toString());
        assertEquals("wildmod:animations/animal/heron/heron.animation.json", geo.getAnimationLocation(heron).toString());
    }
}
