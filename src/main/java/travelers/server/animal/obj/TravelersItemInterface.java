package travelers.server.animal.obj;

import java.util.HashMap;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1935;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.misc.DropObject;

public interface TravelersItemInterface<T extends SmartAnimalBase> {
    void init(TravelersAnimalAttributes<T> attributes, TravelersAnimal<T> animal);

    void initSpawnEgg(TravelersAnimalAttributes<?> attributes, TravelersAnimal<?> animal);

    HashMap<class_1935, DropObject> initDrops(TravelersItemInterface<T> animal, HashMap<class_1935, DropObject> drops);


    @Nullable
    class_1799 getPickItem(SmartAnimalBase entity);

    /**
     * By default an empty stack is returned, meaning this animal has no bucket item.
     */
    default class_1799 getBucketItem() {
        return class_1799.field_8037;
    }


    /**
     * By default this animal has no spawn eggs.
     */
    default Set<Supplier<class_1792>> spawnEggs() {
        return Set.of();
    }
}
