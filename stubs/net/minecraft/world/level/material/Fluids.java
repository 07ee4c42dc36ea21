// Stand-in for Minecraft (Fluids, the built-in fluids): plain working replacement, not the real code.
// Only source fluids; nothing flows.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;

public class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", Set.of(), 0);
    public static final Fluid WATER = new Fluid("water", Set.of(FluidTags.WATER), 8);
    public static final Fluid LAVA = new Fluid("lava", Set.of(FluidTags.LAVA), 8);
}
