// Stand-in for Minecraft (EntityTypeTest, a typed cast test on entities): plain working replacement, not the real code.
package net.minecraft.world.level.entity;

import org.jetbrains.annotations.Nullable;

public interface EntityTypeTest<B, T extends B> {

    @Nullable
    T tryCast(B value);
}
