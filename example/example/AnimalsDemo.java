package example;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.TravelersTaskProvider;
import travelers.server.animal.entity.GenderedSmartAnimalBase;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.task.TravelerTaskController;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.server.animal.obj.locator.GeoSingleTextureLocator;
import travelers.server.animal.obj.locator.ResourceLocator;
import travelers.util.helper.PlatformHelper;

/**
 * Issue 3: species defined, registered and spawned (two of examplemod, one of wildmod), a gendered
 * animal saved and loaded back male, and a type that was never registered refused. Area x 100..160.
 */
public final class AnimalsDemo {
    public static TravelersAnimal<Warthog> WARTHOG;
    public static TravelersAnimal<ExampleAnimal> HARE;
    public static TravelersAnimal<ExampleAnimal> HERON;
    /** A type the mod builds itself and gives attributes, but never registers. */
    public static final EntityType<Warthog> STRAY = EntityType.Builder.of(Warthog::new, MobCategory.CREATURE).sized(1.0F, 1.0F).build("examplemod:stray");
    public static int taskRegistrations;

    /** Called from ExampleMod's constructor, so the species are registered at mod construction. */
    static void registerSpecies() {
        WARTHOG = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Warthog>("warthog", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(Warthog::new).setDimensions(1.2, 0.9).setEyeHeight(0.7)
                        .setMaxHealth(30).setMovementSpeed(0.2).setAttackDamage(5).setTrackingRange(24))
                .setEntityBaseProperties(properties -> properties.setRenderScale(1.0F).setRenderScaleMale(1.3F))));
        WARTHOG.setTaskProvider(new TravelersTaskProvider<>() {
            @Override
            public void registerTasks(Warthog entity, TravelerTaskController tasks, TravelerTaskController combat) {
                taskRegistrations++;
            }
        });
        HARE = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("hare", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setDimensions(0.4, 0.5).setMaxHealth(6).setMovementSpeed(0.35))));
        HERON = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("heron", "wildmod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setDimensions(0.6, 1.1).setMaxHealth(10).setFlyingSpeed(0.5))
                .setEntityBaseProperties(properties -> properties.setResourceLocator(new GeoSingleTextureLocator<>()))));
    }

    public static void run(NeoForgeStart start) {
        for (int x = 100; x <= 112; x++) {
            for (int z = 0; z <= 3; z++) {
                start.level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        System.out.println("[AnimalsDemo] isModLoaded examplemod=" + PlatformHelper.isModLoaded("examplemod") + " wildmod=" + PlatformHelper.isModLoaded("wildmod"));
        List<TravelersAnimal<?>> species = List.of(WARTHOG, HARE, HERON);
        List<SmartAnimalBase> spawned = new java.util.ArrayList<>();
        for (int i = 0; i < species.size(); i++) {
            SmartAnimalBase animal = (SmartAnimalBase) species.get(i).getEntityType().get().create(start.level);
            animal.setPos(101.5 + 4 * i, 0, 1.5);
            start.level.addFreshEntity(animal);
            spawned.add(animal);
        }
        start.tick(3);
        for (SmartAnimalBase animal : spawned) {
            EntityType<?> type = animal.getType();
            System.out.println("[AnimalsDemo] " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + " id " + animal.getId() + " size " + type.getWidth() + "x" + type.getHeight()
                    + " eye " + animal.getEyeHeight() + " tracking " + type.clientTrackingRange() + "; max health " + animal.getAttributeValue(Attributes.MAX_HEALTH)
                    + " speed " + animal.getAttributeValue(Attributes.MOVEMENT_SPEED) + " attack " + animal.getAttributeValue(Attributes.ATTACK_DAMAGE)
                    + " follow " + animal.getAttributeValue(Attributes.FOLLOW_RANGE) + " flying " + animal.getAttributeValue(Attributes.FLYING_SPEED)
                    + "; on ground " + animal.onGround() + " at " + animal.position());
            ResourceLocator locator = animal.getAnimal().getAnimalAttributes().getEntityBaseProperties().getLocator();
            System.out.println("[AnimalsDemo]   model " + locator.getModelLocation(animal) + " texture " + locator.getTextureLocation(animal) + " animation " + locator.getAnimationLocation(animal));
        }
        System.out.println("[AnimalsDemo] warthog tasks registered through its TravelersTaskProvider (server side): " + taskRegistrations);

        Warthog warthog = (Warthog) spawned.get(0);
        warthog.setMale(true);
        CompoundTag tag = warthog.saveWithoutId(new CompoundTag());
        Warthog loaded = (Warthog) WARTHOG.getEntityType().get().create(start.level);
        boolean before = loaded.isMale();
        loaded.load(tag);
        System.out.println("[AnimalsDemo] warthog saved with tl.isMale=" + tag.getBoolean("tl.isMale") + "; a new warthog male=" + before + ", after load male=" + loaded.isMale()
                + " uuid kept " + loaded.getUUID().equals(warthog.getUUID()) + " render scale " + loaded.getRenderScale());

        try {
            STRAY.create(start.level);
            System.out.println("[AnimalsDemo] unregistered type was NOT refused");
        } catch (RuntimeException e) {
            System.out.println("[AnimalsDemo] unregistered type refused: " + e.getMessage());
        }

        spawned.forEach(SmartAnimalBase::discard);
        start.tick();
        System.out.println("[AnimalsDemo] discarded " + spawned.size() + " animals; level holds warthog: " + start.level.getEntity(warthog.getId()));
    }

    /** examplemod's gendered walking animal. */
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

    /** examplemod gives its own (unregistered) type attributes, as a mod does on the mod bus. */
    @EventBusSubscriber(modid = "examplemod", bus = EventBusSubscriber.Bus.MOD)
    public static final class Events {
        @SubscribeEvent
        public static void attributes(EntityAttributeCreationEvent event) {
            event.put(STRAY, SmartAnimalBase.createMobAttributes().build());
        }
    }
}
