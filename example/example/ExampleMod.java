/*
 * Registers the example mod's id with the library, then builds and registers one TravelersAnimal
 * named deer under that id. The registered result is kept in DEER so its entity type can be looked
 * up later.
 */
package example;

import net.minecraft.world.entity.MobCategory;
import net.neoforged.fml.common.Mod;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.obj.TravelersAnimalAttributes;

/**
 * A mod that builds its animal on the library, as the library's caller would.
 */
@Mod("examplemod")
public class ExampleMod {
    /**
     * This is assigned only in the constructor, so it is null until the mod has been constructed.
     */
    public static TravelersAnimal<ExampleAnimal> DEER;

    public ExampleMod() {
        TravelersMain.registerMod("examplemod");
        // ExampleStart prints max health 16 and movement speed 0.25 back from the spawned entity
        // through getAttributeValue.
        DEER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<ExampleAnimal>("deer", "examplemod")
                .setEntityAttributeProperties(properties -> properties
                        .setFactory(ExampleAnimal::new)
                        .setCategory(MobCategory.CREATURE)
                        .setDimensions(0.9, 1.4)
                        .setMaxHealth(16)
                        .setMovementSpeed(0.25))));
    }
}
