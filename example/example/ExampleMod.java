package example;

import net.minecraft.world.entity.MobCategory;
import net.neoforged.fml.common.Mod;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.obj.TravelersAnimalAttributes;

/**
 * A mod that builds its animals on the library, as the library's caller would.
 */
@Mod("examplemod")
public class ExampleMod {
    public static TravelersAnimal<ExampleAnimal> DEER;
    public static TravelersAnimal<CollisionDemo.Boar> BOAR;
    public static TravelersAnimal<GroundNavigationDemo.Walker> WALKER;
    public static TravelersAnimal<ExampleStag> STAG;
    public static TravelersAnimal<ExampleAnimal> TASKER;

    public ExampleMod() {
        TravelersMain.registerMod("examplemod");
        BOAR = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<CollisionDemo.Boar>("boar", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(CollisionDemo.Boar::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 0.9).setMaxHealth(10))));
        WALKER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<GroundNavigationDemo.Walker>("walker", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(GroundNavigationDemo.Walker::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 1.0).setMovementSpeed(0.25))));
        DEER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("deer", "examplemod")
                .setEntityAttributeProperties(properties -> properties
                        .setFactory(ExampleAnimal::new)
                        .setCategory(MobCategory.CREATURE)
                        .setDimensions(0.9, 1.4)
                        .setMaxHealth(16)
                        .setMovementSpeed(0.25))));
        STAG = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleStag>("stag", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleStag::new).setCategory(MobCategory.CREATURE).setDimensions(1.0, 1.6))));
        STAG.setAnimator(new ExampleStagAnimator());
        TASKER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("tasker", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(ExampleAnimal::new).setCategory(MobCategory.CREATURE).setDimensions(0.9, 1.4))));
        TASKER.setTaskProvider(new TasksDemo.Tasks());
        AnimalsDemo.registerSpecies();
        ClientDemo.registerSpecies();
        OtherNavigationDemo.registerSpecies();
    }
}
