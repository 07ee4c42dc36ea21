// Stand-in for Minecraft (FluidState, the fluid in a block with its amount): plain working replacement, not the real code.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;

public final class FluidState {
    private final Fluid type;
    private final int amount;

    FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return this.type;
    }

    public boolean isEmpty() {
        return this.type == Fluids.EMPTY;
    }

    public boolean is(Fluid fluid) {
        return this.type == fluid;
    }

    public boolean is(TagKey<Fluid> tag) {
        return this.type.is(tag);
    }

    /**
     * Height of the fluid surface in its block: amount / 9, so a source stands 8/9 high.
     */
    public float getOwnHeight() {
        return (float) this.amount / 9.0F;
    }

    /**
     * A full block when the same fluid lies above, otherwise the own height.
     */
    public float getHeight(BlockGetter level, BlockPos pos) {
        return !this.isEmpty() && level.getFluidState(pos.above()).getType() == this.type ? 1.0F : this.getOwnHeight();
    }

    @Override
    public String toString() {
        return "FluidState{" + this.type + ", amount=" + this.amount + "}";
    }
}
