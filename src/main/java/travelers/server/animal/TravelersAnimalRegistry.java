/*
 * Keeps a static map from lower-cased mod id to the set of animals registered under that mod.
 * register() hands the animal's built entity type to PlatformHelper under the id
 * "modId:animalName", stores the returned supplier back on the animal, and adds the animal to its
 * mod's set. getAnimalFromType later scans one mod's set for the animal whose supplier yields a
 * given EntityType. SmartAnimalBase's constructor depends on that lookup, so an animal must be
 * registered before any entity of its type is built.
 */
package travelers.server.animal;

import com.google.common.base.Supplier;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.TravelersAnimalAttributes;
import travelers.util.helper.PlatformHelper;

public class TravelersAnimalRegistry {
    private static final HashMap<String, Set<TravelersAnimal<?>>> ANIMALS = new HashMap<>();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static <T extends SmartAnimalBase> TravelersAnimal<T> register(TravelersAnimal<T> animal) {
        // Lower-casing with Locale.ROOT keeps the namespace the same whatever the default locale
        // is, and the same string is both the map key and the resource namespace.
        String modId = animal.getAnimalAttributes().getModId().toLowerCase(Locale.ROOT);
        if (!ANIMALS.containsKey(modId)) ANIMALS.put(modId, new HashSet<>());

        // The cast holds because the only sets ever put into the map are HashSets.
        HashSet<TravelersAnimal<?>> set = (HashSet<TravelersAnimal<?>>) ANIMALS.get(modId);
        TravelersAnimalAttributes<T> attributes = animal.getAnimalAttributes();
        Supplier<EntityType<?>> entityTypeSupplier = PlatformHelper.register(
                (Registry) BuiltInRegistries.ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath(modId, attributes.getAnimalName()),
                animal.buildType()::get
        );
        // The double cast through a raw Supplier bridges the registry's wildcard type to the type
        // the animal stores.
        animal.setEntityType((Supplier<EntityType<? extends Entity>>) (Supplier) entityTypeSupplier);
        set.add(animal);
        return animal;
    }


    public static TravelersAnimal<?> getAnimalFromType(String modId, EntityType<? extends PathfinderMob> type) {
        Set<TravelersAnimal<?>> set = ANIMALS.get(modId);
        // Returns null when no animal was registered under this mod id.
        if (set == null) return null;
        for (TravelersAnimal<?> travelersAnimal : set) {
            // Types are compared by reference, and null is returned when no animal in the set
            // matches.
            if (travelersAnimal.getEntityType().get() == type) return travelersAnimal;
        }
        return null;
    }

    public static HashMap<String, Set<TravelersAnimal<?>>> getANIMALS() {
        return ANIMALS;
    }
}
