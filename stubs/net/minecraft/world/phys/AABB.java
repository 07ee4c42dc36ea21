// Stand-in for Minecraft (AABB, an axis-aligned box): plain working replacement, not the real code.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    public AABB(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public double getXsize() {
        return this.maxX - this.minX;
    }

    public double getYsize() {
        return this.maxY - this.minY;
    }

    public double getZsize() {
        return this.maxZ - this.minZ;
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(this.minX + dx, this.minY + dy, this.minZ + dz, this.maxX + dx, this.maxY + dy, this.maxZ + dz);
    }

    public AABB move(BlockPos pos) {
        return this.move(pos.getX(), pos.getY(), pos.getZ());
    }

    public AABB move(Vec3 delta) {
        return this.move(delta.x, delta.y, delta.z);
    }

    public AABB inflate(double x, double y, double z) {
        return new AABB(this.minX - x, this.minY - y, this.minZ - z, this.maxX + x, this.maxY + y, this.maxZ + z);
    }

    public AABB inflate(double amount) {
        return this.inflate(amount, amount, amount);
    }

    public AABB deflate(double amount) {
        return this.inflate(-amount);
    }

    /**
     * Stretches the box on the side the vector points to.
     */
    public AABB expandTowards(double x, double y, double z) {
        double minX = this.minX, minY = this.minY, minZ = this.minZ, maxX = this.maxX, maxY = this.maxY, maxZ = this.maxZ;
        if (x < 0.0) minX += x; else maxX += x;
        if (y < 0.0) minY += y; else maxY += y;
        if (z < 0.0) minZ += z; else maxZ += z;
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }

    public AABB expandTowards(Vec3 vector) {
        return this.expandTowards(vector.x, vector.y, vector.z);
    }

    public AABB minmax(AABB other) {
        return new AABB(Math.min(this.minX, other.minX), Math.min(this.minY, other.minY), Math.min(this.minZ, other.minZ),
                Math.max(this.maxX, other.maxX), Math.max(this.maxY, other.maxY), Math.max(this.maxZ, other.maxZ));
    }

    /**
     * Strict overlap: boxes that only touch do not intersect.
     */
    public boolean intersects(double x1, double y1, double z1, double x2, double y2, double z2) {
        return this.minX < x2 && this.maxX > x1 && this.minY < y2 && this.maxY > y1 && this.minZ < z2 && this.maxZ > z1;
    }

    public boolean intersects(AABB other) {
        return this.intersects(other.minX, other.minY, other.minZ, other.maxX, other.maxY, other.maxZ);
    }

    public boolean contains(double x, double y, double z) {
        return x >= this.minX && x < this.maxX && y >= this.minY && y < this.maxY && z >= this.minZ && z < this.maxZ;
    }

    public boolean contains(Vec3 point) {
        return this.contains(point.x, point.y, point.z);
    }

    /**
     * The first point where the segment from..to enters the box (slab method), empty when it
     * misses. A start inside the box gives no hit, as in the host.
     */
    public Optional<Vec3> clip(Vec3 from, Vec3 to) {
        double[] t = {1.0};
        double dx = to.x - from.x;
        double dy = to.y - from.y;
        double dz = to.z - from.z;
        boolean hit = false;
        hit |= clipFace(t, dx, dy, dz, this.minX, this.minY, this.maxY, this.minZ, this.maxZ, from.x, from.y, from.z);
        hit |= clipFace(t, dx, dy, dz, this.maxX, this.minY, this.maxY, this.minZ, this.maxZ, from.x, from.y, from.z);
        hit |= clipFace(t, dy, dz, dx, this.minY, this.minZ, this.maxZ, this.minX, this.maxX, from.y, from.z, from.x);
        hit |= clipFace(t, dy, dz, dx, this.maxY, this.minZ, this.maxZ, this.minX, this.maxX, from.y, from.z, from.x);
        hit |= clipFace(t, dz, dx, dy, this.minZ, this.minX, this.maxX, this.minY, this.maxY, from.z, from.x, from.y);
        hit |= clipFace(t, dz, dx, dy, this.maxZ, this.minX, this.maxX, this.minY, this.maxY, from.z, from.x, from.y);
        return hit ? Optional.of(from.add(dx * t[0], dy * t[0], dz * t[0])) : Optional.empty();
    }

    private static boolean clipFace(double[] best, double da, double db, double dc, double plane,
                                    double minB, double maxB, double minC, double maxC,
                                    double a, double b, double c) {
        if (Math.abs(da) < 1.0E-7) return false;
        double t = (plane - a) / da;
        if (t <= 0.0 || t >= best[0]) return false;
        double pb = b + t * db;
        double pc = c + t * dc;
        if (pb < minB - 1.0E-7 || pb > maxB + 1.0E-7 || pc < minC - 1.0E-7 || pc > maxC + 1.0E-7) return false;
        best[0] = t;
        return true;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 matches -0.0 and NaN never matches, unlike Minecraft, which
        // compares each bound with Double.compare.
        return o instanceof AABB b && b.minX == this.minX && b.minY == this.minY && b.minZ == this.minZ
                && b.maxX == this.maxX && b.maxY == this.maxY && b.maxZ == this.maxZ;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(this.minX, this.minY, this.minZ, this.maxX, this.maxY, this.maxZ);
    }

    @Override
    public String toString() {
        return "AABB[" + this.minX + ", " + this.minY + ", " + this.minZ + "] -> [" + this.maxX + ", " + this.maxY + ", " + this.maxZ + "]";
    }
}
