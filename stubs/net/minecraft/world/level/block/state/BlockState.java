// Stand-in for Minecraft (BlockState, a block with its property values): plain working replacement, not the real code.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    public Block getBlock() {
        return this.owner;
    }

    public boolean is(Block block) {
        return this.owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return this.owner.builtInRegistryHolder().is(tag);
    }

    public boolean isAir() {
        return this.owner.isAir;
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return this.owner.getCollisionShape(this, level, pos);
    }

    public FluidState getFluidState() {
        return this.owner.getFluidState(this);
    }

    public boolean isPathfindable(PathComputationType type) {
        return this.owner.isPathfindable(this, type);
    }

    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        VoxelShape shape = this.getCollisionShape(level, pos);
        return shape.toAabbs().size() == 1 && shape.toAabbs().get(0).equals(new AABB(0.0, 0.0, 0.0, 1.0, 1.0, 1.0));
    }

    /**
     * Solid as the host judges it: a colliding shape whose mean size is at least 0.7291 or which
     * is a full block high; fluids never are.
     */
    public boolean isSolid() {
        VoxelShape shape = this.getCollisionShape(null, BlockPos.ZERO);
        if (shape.isEmpty() || !this.getFluidState().isEmpty()) {
            return false;
        }
        AABB bounds = shape.bounds();
        double meanSize = (bounds.getXsize() + bounds.getYsize() + bounds.getZsize()) / 3.0;
        return meanSize >= 0.7291666666666666 || bounds.getYsize() >= 1.0;
    }

    /**
     * An opaque full cube: here, a block whose collision is the full cube.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        // Minecraft decides this from the occlusion shape instead, so glass or leaves are not
        // solid-render there but count as solid-render here.
        return this.isCollisionShapeFullBlock(level, pos);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = this.values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + this.owner);
        }
        return (T) value;
    }

    @Override
    public boolean equals(Object o) {
        // Compares the owner and the values, while Minecraft keeps one shared instance per state
        // and compares by identity; here two equal states may be distinct objects.
        return o instanceof BlockState s && s.owner == this.owner && s.values.equals(this.values);
    }

    @Override
    public int hashCode() {
        return 31 * this.owner.hashCode() + this.values.hashCode();
    }

    @Override
    public String toString() {
        return this.owner + (this.values.isEmpty() ? "" : this.values.toString());
    }
}
