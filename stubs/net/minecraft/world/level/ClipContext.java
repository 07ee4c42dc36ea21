// Stand-in for Minecraft (ClipContext, the settings of a ray cast through blocks): plain working replacement, not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    @Nullable

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public Vec3 getFrom() {
        return this.from;
    }

    public Vec3 getTo() {
        return this.to;
    }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // A fluid counts as a full block when the context asks for fluids.
        return this.fluid == ClipContext.Fluid.ANY && !state.getFluidState().isEmpty() ? Shapes.block() : this.block.get(state, level, pos);
    }

    public enum Block {
        COLLIDER;

        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos) {
            return state.getCollisionShape(level, pos);
        }
    }

    public enum Fluid {
        NONE,
        ANY;
    }
}
