/*
 * Holds a shared mutable map from animals to their client render data. Registering the same animal
 * again replaces its entry, and TravelersAnimalRenderer reads this map while building its config.
 */
package travelers.client.render.animal;

import java.util.HashMap;

import travelers.client.render.animal.obj.TravelersClientAnimal;
import travelers.server.animal.TravelersAnimal;

public class TravelersClientAnimalRegistry {

    public static final HashMap<TravelersAnimal<?>, TravelersClientAnimal<?>> TRAVELERS_ANIMALS = new HashMap<>();

    public static void register(TravelersAnimal<?> animal, TravelersClientAnimal<?> travelersClientAnimal){
        TRAVELERS_ANIMALS.put(animal, travelersClientAnimal);
    }
}
