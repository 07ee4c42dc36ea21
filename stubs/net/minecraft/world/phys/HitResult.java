// Stand-in for Minecraft (HitResult, what a ray cast hit): plain working replacement, not the real code.
package net.minecraft.world.phys;

public abstract class HitResult {

    protected HitResult(Vec3 location) {
    }

    public enum Type {
        MISS,
        BLOCK;
    }
}
