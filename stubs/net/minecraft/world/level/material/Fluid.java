// Stand-in for Minecraft (Fluid, a kind of fluid such as water or lava): plain working replacement, not the real code.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.TagKey;

public class Fluid {
    private final String name;
    private final Set<TagKey<Fluid>> tags;
    private final FluidState defaultState;

    Fluid(String name, Set<TagKey<Fluid>> tags, int sourceAmount) {
        this.name = name;
        this.tags = tags;
        this.defaultState = new FluidState(this, sourceAmount);
    }

    /**
     * The source state: amount 8 for water and lava, 0 for the empty fluid.
     */
    public final FluidState defaultFluidState() {
        return this.defaultState;
    }

    public boolean is(TagKey<Fluid> tag) {
        return this.tags.contains(tag);
    }

    @Override
    public String toString() {
        return this.name;
    }
}
