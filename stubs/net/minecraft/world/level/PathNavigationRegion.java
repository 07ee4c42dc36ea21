// Stand-in for Minecraft (PathNavigationRegion, the block view a path search reads): plain working replacement, not the real code.
// Reads its level directly (the host copies the chunks between the two corners); outside the corners it
// answers air, as the host does for chunks it did not copy.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class PathNavigationRegion implements BlockGetter, CollisionGetter {
    public final Level level;
    private final int minChunkX;
    private final int minChunkZ;
    private final int maxChunkX;
    private final int maxChunkZ;

    public PathNavigationRegion(Level level, BlockPos start, BlockPos end) {
        this.level = level;
        this.minChunkX = SectionPos.blockToSectionCoord(start.getX());
        this.minChunkZ = SectionPos.blockToSectionCoord(start.getZ());
        this.maxChunkX = SectionPos.blockToSectionCoord(end.getX());
        this.maxChunkZ = SectionPos.blockToSectionCoord(end.getZ());
    }

    private boolean covers(BlockPos pos) {
        int chunkX = SectionPos.blockToSectionCoord(pos.getX());
        int chunkZ = SectionPos.blockToSectionCoord(pos.getZ());
        return chunkX >= this.minChunkX && chunkX <= this.maxChunkX && chunkZ >= this.minChunkZ && chunkZ <= this.maxChunkZ;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return this.covers(pos) ? this.level.getBlockState(pos) : Blocks.AIR.defaultBlockState();
    }

    @Override
    public FluidState getFluidState(BlockPos pos) {
        return this.getBlockState(pos).getFluidState();
    }

    @Override
    public List<VoxelShape> getEntityCollisions(@Nullable Entity entity, AABB box) {
        return List.of();
    }

    @Override
    public int getMinBuildHeight() {
        return this.level.getMinBuildHeight();
    }

    @Override
    public int getHeight() {
        return this.level.getHeight();
    }
}
