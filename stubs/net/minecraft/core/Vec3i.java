// Stand-in for Minecraft (Vec3i, an integer x/y/z triple): plain working replacement, not the real code.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    public static final Vec3i ZERO = new Vec3i(0, 0, 0);
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    public int getZ() {
        return this.z;
    }

    public double distSqr(Vec3i other) {
        double dx = (double) (this.x - other.getX());
        double dy = (double) (this.y - other.getY());
        double dz = (double) (this.z - other.getZ());
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public int compareTo(Vec3i other) {
        if (this.y != other.getY()) return this.y - other.getY();
        if (this.z != other.getZ()) return this.z - other.getZ();
        return this.x - other.getX();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && this.x == v.getX() && this.y == v.getY() && this.z == v.getZ();
    }

    @Override
    public int hashCode() {
        return (this.y + this.z * 31) * 31 + this.x;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{x=" + this.x + ", y=" + this.y + ", z=" + this.z + "}";
    }
}
