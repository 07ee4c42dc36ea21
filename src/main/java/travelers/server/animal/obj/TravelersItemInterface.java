/*
 * Declares the item hooks an animal type provides: setup with its attributes and animal, spawn egg
 * setup, building a drop map keyed by item, and the item picked for an entity. Implementers must
 * supply those four, while the bucket item and spawn egg set have empty defaults.
 */
package travelers.server.animal.obj;

import java.util.HashMap;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

import org.jetbrains.annotations.Nullable;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.misc.DropObject;

public interface TravelersItemInterface<T extends SmartAnimalBase> {
    void init(TravelersAnimalAttributes<T> attributes, TravelersAnimal<T> animal);

    void initSpawnEgg(TravelersAnimalAttributes<?> attributes, TravelersAnimal<?> animal);

    HashMap<ItemLike, DropObject> initDrops(TravelersItemInterface<T> itemInterface, HashMap<ItemLike, DropObject> drops);


    /**
     * May return null, unlike getBucketItem, which signals no item with ItemStack.EMPTY.
     */
    @Nullable
    ItemStack getPickItem(SmartAnimalBase entity);

    default ItemStack getBucketItem() {
        return ItemStack.EMPTY;
    }


    /**
     * Set.of() is immutable, so callers cannot add eggs to this default.
     */
    default Set<Supplier<Item>> spawnEggs() {
        return Set.of();
    }
}
