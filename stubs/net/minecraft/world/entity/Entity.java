// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.Entity, the base of every entity): plain working replacement, not the real code.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SyncedDataHolder;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public abstract class Entity implements SyncedDataHolder {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final double COLLISION_EPSILON = 1.0E-7;

    protected final RandomSource random = RandomSource.create();
    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected String stringUUID = this.uuid.toString();
    private Vec3 position = Vec3.ZERO;
    private BlockPos blockPosition = BlockPos.ZERO;
    private ChunkPos chunkPosition = new ChunkPos(0, 0);
    public double xo;
    public double zo;
    public double xOld;
    public double yOld;
    public double zOld;
    private float yRot;
    private float xRot;
    public float xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean onGround;
    public boolean horizontalCollision;
    public boolean verticalCollision;
    public boolean verticalCollisionBelow;
    public boolean noPhysics;
    private boolean noGravity;
    @Nullable
    private Entity.RemovalReason removalReason;
    public int tickCount;
    protected final SynchedEntityData entityData;
    private AABB bb;
    private EntityDimensions dimensions;
    private float eyeHeight;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.dimensions = type.getDimensions();
        // Only the subclass's synched data is defined here, while the real Entity first defines
        // its own entries, such as the shared flags, air supply, custom name and pose.
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        this.defineSynchedData(builder);
        this.entityData = builder.build();
        this.setPos(0.0, 0.0, 0.0);
        this.eyeHeight = this.dimensions.eyeHeight();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public EntityType<?> getType() {
        return this.type;
    }

    public Level level() {
        return this.level;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RandomSource getRandom() {
        return this.random;
    }

    public UUID getUUID() {
        return this.uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
        this.stringUUID = uuid.toString();
    }

    public String getStringUUID() {
        return this.stringUUID;
    }

    // ---- position and rotation ----

    public double getX() {
        return this.position.x;
    }

    public double getY() {
        return this.position.y;
    }

    /** The height at the given fraction of the bounding box, as the real game computes it. */
    public double getY(double scale) {
        return this.position.y + this.getBbHeight() * scale;
    }

    public double getZ() {
        return this.position.z;
    }

    public int getBlockX() {
        return this.blockPosition.getX();
    }

    public int getBlockY() {
        return this.blockPosition.getY();
    }

    public int getBlockZ() {
        return this.blockPosition.getZ();
    }

    public Vec3 position() {
        return this.position;
    }

    public BlockPos blockPosition() {
        return this.blockPosition;
    }

    public ChunkPos chunkPosition() {
        return this.chunkPosition;
    }

    /** The block under the feet (0.2 below the position), as the real getOnPos does. */
    public BlockPos getOnPos() {
        // The real getOnPos uses the supporting block found by collision when there is one, and
        // only otherwise the block 0.2 below the position, as here.
        return BlockPos.containing(this.position.x, this.position.y - 0.2, this.position.z);
    }

    public void setPos(double x, double y, double z) {
        this.setPosRaw(x, y, z);
        this.setBoundingBox(this.makeBoundingBox());
    }

    /**
     * The real setPosRaw also tells the level's entity callback about the move; nothing is
     * notified here.
     */
    public final void setPosRaw(double x, double y, double z) {
        this.position = new Vec3(x, y, z);
        this.blockPosition = BlockPos.containing(x, y, z);
        this.chunkPosition = new ChunkPos(this.blockPosition);
    }

    /** Places the entity and makes the new place the old one too, so nothing interpolates from the old place. */
    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.setPos(x, y, z);
        this.setYRot(yRot);
        this.setXRot(xRot);
        this.setOldPosAndRot();
    }

    /**
     * Only the pitch is copied, because the stub keeps neither an old yaw nor an old y under the
     * name yo, while the real method also sets yRotO and yo.
     */
    public void setOldPosAndRot() {
        this.xo = this.xOld = this.getX();
        this.yOld = this.getY();
        this.zo = this.zOld = this.getZ();
        this.xRotO = this.getXRot();
    }

    public float getYRot() {
        return this.yRot;
    }

    /**
     * The real setter keeps the old value and logs a non-finite rotation; this stub stores NaN and
     * infinities as they come, and setXRot does the same.
     */
    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public Vec3 getDeltaMovement() {
        return this.deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        this.setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean onGround() {
        return this.onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isNoGravity() {
        return this.noGravity;
    }

    public void setNoGravity(boolean noGravity) {
        this.noGravity = noGravity;
    }

    public double getGravity() {
        return this.isNoGravity() ? 0.0 : this.getDefaultGravity();
    }

    protected double getDefaultGravity() {
        return 0.0;
    }

    public float maxUpStep() {
        return 0.0F;
    }

    /**
     * This is always false because the stub has no vehicles, while the real method is true
     * whenever the entity has a vehicle.
     */
    public boolean isPassenger() {
        return false;
    }

    // ---- size ----

    public AABB getBoundingBox() {
        return this.bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }

    protected AABB makeBoundingBox() {
        return this.dimensions.makeBoundingBox(this.position);
    }

    public EntityDimensions getDimensions(Pose pose) {
        return this.type.getDimensions();
    }

    /**
     * This is always STANDING, while the real getPose reads the pose from synched data.
     */
    public Pose getPose() {
        return Pose.STANDING;
    }

    public void refreshDimensions() {
        this.dimensions = this.getDimensions(this.getPose());
        this.eyeHeight = this.dimensions.eyeHeight();
        this.setBoundingBox(this.makeBoundingBox());
    }

    public float getBbWidth() {
        return this.dimensions.width();
    }

    public float getBbHeight() {
        return this.dimensions.height();
    }

    public final double getEyeY() {
        return this.position.y + this.eyeHeight;
    }

    public final Vec3 getEyePosition() {
        return new Vec3(this.getX(), this.getEyeY(), this.getZ());
    }

    /** The unit vector the entity looks along, from its pitch and yaw. */
    public Vec3 getViewVector(float partialTicks) {
        float pitch = this.getXRot() * ((float) Math.PI / 180F);
        float yaw = -this.getYRot() * ((float) Math.PI / 180F);
        float cosYaw = Mth.cos(yaw);
        float sinYaw = Mth.sin(yaw);
        float cosPitch = Mth.cos(pitch);
        float sinPitch = Mth.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    public double distanceToSqr(double x, double y, double z) {
        double dx = this.getX() - x;
        double dy = this.getY() - y;
        double dz = this.getZ() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distanceToSqr(Entity entity) {
        return this.distanceToSqr(entity.position());
    }

    public double distanceToSqr(Vec3 pos) {
        return this.distanceToSqr(pos.x, pos.y, pos.z);
    }

    public float distanceTo(Entity entity) {
        return (float) Math.sqrt(this.distanceToSqr(entity));
    }

    // ---- ticking ----

    public void tick() {
        this.baseTick();
    }

    /**
     * This is empty here, while the real baseTick updates fire, fluid state, portals and more each
     * tick.
     */
    public void baseTick() {
    }

    // ---- removal ----

    public void remove(Entity.RemovalReason reason) {
        this.setRemoved(reason);
    }

    public final void discard() {
        this.remove(Entity.RemovalReason.DISCARDED);
    }

    public void setRemoved(Entity.RemovalReason reason) {
        if (this.removalReason == null) this.removalReason = reason;
    }

    public final boolean isRemoved() {
        return this.removalReason != null;
    }

    public boolean isAlive() {
        return !this.isRemoved();
    }

    public boolean shouldBeSaved() {
        return this.removalReason == null || this.removalReason.shouldSave();
    }

    // ---- interaction ----

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public boolean is(Entity entity) {
        return this == entity;
    }

    public boolean isPickable() {
        return false;
    }

    @Nullable
    public ItemStack getPickResult() {
        return null;
    }

    public boolean canBeCollidedWith() {
        return false;
    }

    public boolean canCollideWith(Entity entity) {
        return entity.canBeCollidedWith();
    }

    public boolean isPushable() {
        return false;
    }

    public void push(double x, double y, double z) {
        this.setDeltaMovement(this.getDeltaMovement().add(x, y, z));
    }

    public void push(Vec3 vector) {
        this.push(vector.x, vector.y, vector.z);
    }

    /** Pushes this entity and the other one apart, 0.05 at most each, as the real game does. */
    public void push(Entity entity) {
        double dx = entity.getX() - this.getX();
        double dz = entity.getZ() - this.getZ();
        double max = Math.max(Math.abs(dx), Math.abs(dz));
        if (max >= 0.01) {
            max = Math.sqrt(max);
            dx /= max;
            dz /= max;
            double factor = Math.min(1.0, 1.0 / max);
            dx *= factor * 0.05;
            dz *= factor * 0.05;
            if (this.isPushable()) this.push(-dx, 0.0, -dz);
            if (entity.isPushable()) entity.push(dx, 0.0, dz);
        }
    }

    // ---- fluids ----

    public boolean isInWater() {
        // Each call scans the level anew, while the real isInWater returns a flag refreshed once
        // per tick.
        return this.fluidHeight(FluidTags.WATER) >= 0.0;
    }

    public boolean isInLava() {
        return this.fluidHeight(FluidTags.LAVA) >= 0.0;
    }

    public boolean isInLiquid() {
        return this.isInWater() || this.isInLava();
    }

    /** How deep the bottom of the bounding box is in the fluid; 0 when not in it. */
    public double getFluidHeight(TagKey<Fluid> fluidTag) {
        return Math.max(0.0, this.fluidHeight(fluidTag));
    }

    /**
     * Reads the fluids of the level in the bounding box: -1 when no fluid of the tag reaches the
     * bottom of the box, otherwise the depth of the box's bottom under the highest surface.
     */
    private double fluidHeight(TagKey<Fluid> fluidTag) {
        AABB box = this.getBoundingBox().deflate(0.001);
        double height = -1.0;
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    FluidState fluid = this.level.getFluidState(pos);
                    if (!fluid.isEmpty() && fluid.is(fluidTag)) {
                        double top = y + fluid.getHeight(this.level, pos);
                        if (top >= box.minY) height = Math.max(height, top - box.minY);
                    }
                }
            }
        }
        return height;
    }

    protected boolean containsAnyLiquid(AABB box) {
        for (int x = Mth.floor(box.minX); x < Mth.ceil(box.maxX); x++) {
            for (int y = Mth.floor(box.minY); y < Mth.ceil(box.maxY); y++) {
                for (int z = Mth.floor(box.minZ); z < Mth.ceil(box.maxZ); z++) {
                    if (!this.level.getFluidState(new BlockPos(x, y, z)).isEmpty()) return true;
                }
            }
        }
        return false;
    }

    // ---- movement ----

    /** Adds the input, turned by the yaw and scaled by the speed, to the delta movement. */
    public void moveRelative(float amount, Vec3 input) {
        double lengthSqr = input.lengthSqr();
        if (lengthSqr < 1.0E-7) return;
        Vec3 vec = (lengthSqr > 1.0 ? input.normalize() : input).scale(amount);
        float sin = Mth.sin(this.getYRot() * ((float) Math.PI / 180F));
        float cos = Mth.cos(this.getYRot() * ((float) Math.PI / 180F));
        this.setDeltaMovement(this.getDeltaMovement().add(vec.x * cos - vec.z * sin, vec.y, vec.z * cos + vec.x * sin));
    }

    /**
     * Moves by the delta, stopped by the collision shapes of the level's blocks; a blocked
     * horizontal move may step up by maxUpStep. Sets the collision flags and onGround, and zeroes
     * the delta movement on each blocked axis.
     */
    public void move(MoverType type, Vec3 delta) {
        if (this.noPhysics) {
            this.setPos(this.getX() + delta.x, this.getY() + delta.y, this.getZ() + delta.z);
            return;
        }
        Vec3 allowed = this.collide(delta);
        this.setPos(this.getX() + allowed.x, this.getY() + allowed.y, this.getZ() + allowed.z);
        boolean blockedX = Math.abs(delta.x - allowed.x) >= 1.0E-5;
        boolean blockedZ = Math.abs(delta.z - allowed.z) >= 1.0E-5;
        this.horizontalCollision = blockedX || blockedZ;
        this.verticalCollision = delta.y != allowed.y;
        this.verticalCollisionBelow = this.verticalCollision && delta.y < 0.0;
        this.onGround = this.verticalCollisionBelow;
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(blockedX ? 0.0 : motion.x, this.verticalCollision ? 0.0 : motion.y, blockedZ ? 0.0 : motion.z);
    }

    /**
     * Only block shapes stop the move here, while the real collide also counts entity collision
     * boxes and the world border.
     */
    private Vec3 collide(Vec3 delta) {
        AABB box = this.getBoundingBox();
        Vec3 moved = delta.lengthSqr() == 0.0 ? delta : collideBoundingBox(delta, box, this.blockCollisions(box.expandTowards(delta)));
        boolean blockedX = delta.x != moved.x;
        boolean blockedZ = delta.z != moved.z;
        boolean fallingOnGround = delta.y != moved.y && delta.y < 0.0;
        float step = this.maxUpStep();
        if (step > 0.0F && (fallingOnGround || this.onGround()) && (blockedX || blockedZ)) {
            AABB base = fallingOnGround ? box.move(0.0, moved.y, 0.0) : box;
            List<AABB> shapes = this.blockCollisions(base.expandTowards(delta.x, step, delta.z));
            Vec3 up = collideBoundingBox(new Vec3(0.0, step, 0.0), base, shapes);
            AABB raised = base.move(up);
            Vec3 across = collideBoundingBox(new Vec3(delta.x, 0.0, delta.z), raised, shapes);
            AABB moved2 = raised.move(across);
            Vec3 down = collideBoundingBox(new Vec3(0.0, -up.y, 0.0), moved2, this.blockCollisions(moved2.expandTowards(0.0, -up.y, 0.0)));
            Vec3 stepped = new Vec3(across.x, up.y + down.y + (fallingOnGround ? moved.y : 0.0), across.z);
            if (stepped.horizontalDistanceSqr() > moved.horizontalDistanceSqr()) return stepped;
        }
        return moved;
    }

    /** The collision boxes of the blocks around the area, in world coordinates. */
    private List<AABB> blockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        int minX = Mth.floor(area.minX - COLLISION_EPSILON) - 1;
        int maxX = Mth.floor(area.maxX + COLLISION_EPSILON) + 1;
        int minY = Mth.floor(area.minY - COLLISION_EPSILON) - 1;
        int maxY = Mth.floor(area.maxY + COLLISION_EPSILON) + 1;
        int minZ = Mth.floor(area.minZ - COLLISION_EPSILON) - 1;
        int maxZ = Mth.floor(area.maxZ + COLLISION_EPSILON) + 1;
        for (int x = minX; x <= maxX; x++) {
            for (int y = minY; y <= maxY; y++) {
                for (int z = minZ; z <= maxZ; z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    VoxelShape shape = this.level.getBlockState(pos).getCollisionShape(this.level, pos);
                    if (shape.isEmpty()) continue;
                    for (AABB box : shape.move(x, y, z).toAabbs()) {
                        if (box.intersects(area)) boxes.add(box);
                    }
                }
            }
        }
        return boxes;
    }

    /** Clips the movement against the boxes: Y first, then the larger horizontal axis. */
    private static Vec3 collideBoundingBox(Vec3 delta, AABB box, List<AABB> shapes) {
        double dx = delta.x;
        double dy = delta.y;
        double dz = delta.z;
        if (dy != 0.0) {
            dy = collideAxis(1, box, shapes, dy);
            box = box.move(0.0, dy, 0.0);
        }
        boolean zFirst = Math.abs(dx) < Math.abs(dz);
        if (zFirst && dz != 0.0) {
            dz = collideAxis(2, box, shapes, dz);
            box = box.move(0.0, 0.0, dz);
        }
        if (dx != 0.0) {
            dx = collideAxis(0, box, shapes, dx);
            box = box.move(dx, 0.0, 0.0);
        }
        if (!zFirst && dz != 0.0) {
            dz = collideAxis(2, box, shapes, dz);
        }
        return new Vec3(dx, dy, dz);
    }

    private static double collideAxis(int axis, AABB box, List<AABB> shapes, double d) {
        for (AABB s : shapes) {
            double[] lo = {box.minX, box.minY, box.minZ};
            double[] hi = {box.maxX, box.maxY, box.maxZ};
            double[] slo = {s.minX, s.minY, s.minZ};
            double[] shi = {s.maxX, s.maxY, s.maxZ};
            boolean overlaps = true;
            for (int other = 0; other < 3; other++) {
                if (other == axis) continue;
                if (shi[other] - COLLISION_EPSILON <= lo[other] || slo[other] + COLLISION_EPSILON >= hi[other]) overlaps = false;
            }
            if (!overlaps) continue;
            if (d > 0.0 && slo[axis] >= hi[axis] - COLLISION_EPSILON) {
                d = Math.min(d, slo[axis] - hi[axis]);
            } else if (d < 0.0 && shi[axis] <= lo[axis] + COLLISION_EPSILON) {
                d = Math.max(d, shi[axis] - lo[axis]);
            }
        }
        return Math.abs(d) < COLLISION_EPSILON ? 0.0 : d;
    }

    /** True when the box moved by the offset meets no block and no liquid. */
    public boolean isFree(double x, double y, double z) {
        AABB box = this.getBoundingBox().move(x, y, z);
        return this.blockCollisions(box).isEmpty() && !this.containsAnyLiquid(box);
    }

    // ---- saving ----

    /** Writes position, motion, rotation, ground state and UUID, then the subclass's data. */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.put("Pos", newDoubleList(this.getX(), this.getY(), this.getZ()));
        Vec3 motion = this.getDeltaMovement();
        tag.put("Motion", newDoubleList(motion.x, motion.y, motion.z));
        ListTag rotation = new ListTag();
        rotation.add(FloatTag.valueOf(this.getYRot()));
        rotation.add(FloatTag.valueOf(this.getXRot()));
        tag.put("Rotation", rotation);
        tag.putBoolean("OnGround", this.onGround());
        tag.putBoolean("NoGravity", this.isNoGravity());
        tag.putUUID("UUID", this.getUUID());
        this.addAdditionalSaveData(tag);
        return tag;
    }

    /** Reads back what saveWithoutId wrote, then the subclass's data. */
    public void load(CompoundTag tag) {
        ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
        ListTag motion = tag.getList("Motion", Tag.TAG_DOUBLE);
        ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
        // The real load sets any motion component with an absolute value above 10 to zero and
        // clamps the position to the world limits; this stub takes the values unchanged.
        this.setDeltaMovement(motion.getDouble(0), motion.getDouble(1), motion.getDouble(2));
        this.setYRot(rotation.getFloat(0));
        this.setXRot(rotation.getFloat(1));
        this.setPos(pos.getDouble(0), pos.getDouble(1), pos.getDouble(2));
        this.setOldPosAndRot();
        this.setOnGround(tag.getBoolean("OnGround"));
        this.setNoGravity(tag.getBoolean("NoGravity"));
        if (tag.hasUUID("UUID")) this.setUUID(tag.getUUID("UUID"));
        this.readAdditionalSaveData(tag);
    }

    private static ListTag newDoubleList(double... values) {
        ListTag list = new ListTag();
        for (double value : values) list.add(DoubleTag.valueOf(value));
        return list;
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "[id=" + this.id + ", x=" + this.getX() + ", y=" + this.getY() + ", z=" + this.getZ() + "]";
    }

    /**
     * The real enum also has KILLED and several unload and dimension-change reasons, some of which
     * save the entity; this stub has only DISCARDED, which never saves.
     */
    public enum RemovalReason {
        DISCARDED(false);

        private final boolean save;

        RemovalReason(boolean save) {
            this.save = save;
        }

        public boolean shouldSave() {
            return this.save;
        }
    }
}
