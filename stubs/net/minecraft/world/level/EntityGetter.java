// Stand-in for Minecraft (EntityGetter, read access to the entities of a world): plain working replacement, not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> predicate);

    /**
     * The boxes of the entities that others collide with (canBeCollidedWith) touching the box.
     */
    default List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (Entity other : this.getEntities(entity, box.inflate(1.0E-7), Entity::canBeCollidedWith)) {
            shapes.add(Shapes.create(other.getBoundingBox()));
        }
        return shapes;
    }
}
