// Stand-in for Minecraft (VoxelShape, a block's collision or outline shape): plain working replacement, not the real code.
// Kept as a list of boxes; an empty list is the empty shape.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    public boolean isEmpty() {
        return this.boxes.isEmpty();
    }

    public double min(Direction.Axis axis) {
        double min = Double.POSITIVE_INFINITY;
        for (AABB box : this.boxes) {
            min = Math.min(min, axis.choose(box.minX, box.minY, box.minZ));
        }
        return min;
    }

    public double max(Direction.Axis axis) {
        double max = Double.NEGATIVE_INFINITY;
        for (AABB box : this.boxes) {
            max = Math.max(max, axis.choose(box.maxX, box.maxY, box.maxZ));
        }
        return max;
    }

    public VoxelShape move(double dx, double dy, double dz) {
        List<AABB> moved = new ArrayList<>(this.boxes.size());
        for (AABB box : this.boxes) {
            moved.add(box.move(dx, dy, dz));
        }
        return new VoxelShape(moved);
    }

    /**
     * Minecraft returns a new modifiable list, but this stub returns its stored unmodifiable list,
     * so adding to it throws.
     */
    public List<AABB> toAabbs() {
        return this.boxes;
    }

    public AABB bounds() {
        if (this.boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB bounds = this.boxes.get(0);
        for (AABB box : this.boxes) {
            bounds = bounds.minmax(box);
        }
        return bounds;
    }
}
