// Stand-in for Minecraft (HitResult, what a ray cast hit): plain working replacement, not the real code.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    public abstract HitResult.Type getType();

    public enum Type {
        MISS,
        BLOCK;
    }
}
