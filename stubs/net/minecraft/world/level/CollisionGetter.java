// Stand-in for Minecraft (CollisionGetter, collision queries on a world): plain working replacement, not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

/**
 * Block collisions here ignore the entity argument, and noCollision checks only blocks and entity
 * boxes, while the game also lets the entity decide block shapes and tests the world border.
 */
public interface CollisionGetter extends BlockGetter {
    List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box);

    /**
     * The collision shapes, in world coordinates, of the blocks whose shape overlaps the box.
     */
    default List<VoxelShape> getBlockCollisions(@Nullable Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        BlockPos.betweenClosedStream(box.inflate(1.0E-7)).forEach(pos -> {
            VoxelShape shape = this.getBlockState(pos).getCollisionShape(this, pos);
            if (!shape.isEmpty()) {
                VoxelShape moved = shape.move(pos.getX(), pos.getY(), pos.getZ());
                if (moved.toAabbs().stream().anyMatch(box::intersects)) {
                    shapes.add(moved);
                }
            }
        });
        return shapes;
    }

    default boolean noBlockCollision(@Nullable Entity entity, AABB box) {
        return this.getBlockCollisions(entity, box).isEmpty();
    }

    default boolean noCollision(@Nullable Entity entity, AABB box) {
        if (!this.noBlockCollision(entity, box)) {
            return false;
        }
        for (VoxelShape shape : this.getEntityCollisions(entity, box)) {
            if (shape.toAabbs().stream().anyMatch(box::intersects)) {
                return false;
            }
        }
        return true;
    }

}
