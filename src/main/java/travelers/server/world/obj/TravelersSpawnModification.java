/*
 * Immutable record describing one mob spawn entry to add to a set of biomes; the entity type stays
 * behind a supplier until it is registered.
 */
package travelers.server.world.obj;

import com.google.common.base.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public record TravelersSpawnModification(BiomeHolder targetBiomes, String name, MobCategory mobCategory,
                                         Supplier<EntityType<? extends Entity>> entityType, int weight,
                                         int minGroupSize, int maxGroupSize) {
}
