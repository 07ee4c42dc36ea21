/*
 * A collision and hit-box entity that shadows a parent entity: it is never saved, reports its own
 * fixed size, and hands damage, pushes and pick results to the parent. Its position travels
 * through synched data: setPosition writes POS, and onSyncedDataUpdated copies the new vector into
 * the position array and moves the entity there. Each tick records the old position and then
 * re-applies that array, so setPosition must run before the tick that should use the new place. A
 * tick given a non-null animal also refreshes parentMob and parentMobId.
 */
package travelers.server.entity;

import java.awt.Color;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

import travelers.server.animal.entity.SmartAnimalBase;

/**
 * Extra hit-box part linked to a parent entity.
 * @param <T> type of the parent entity
 */
public abstract class PartEntity<T extends Entity> extends Entity {
    /**
     * Defined as zero in defineSynchedData, so a new part stays at the origin until setPosition is
     * called.
     */
    private static final EntityDataAccessor<Vector3f> POS = SynchedEntityData.defineId(PartEntity.class, EntityDataSerializers.VECTOR3);
    protected final T entity;
    private final EntityDimensions size;

    public int parentMobId;
    public SmartAnimalBase parentMob;
    protected Color color = Color.GREEN;

    private float[] position = new float[3];

    public PartEntity(T parentMob, float width, float height) {
        super(parentMob.getType(), parentMob.level());
        this.size = EntityDimensions.scalable(width, height);
        // Runs after size is set, so the recalculated box uses size, which getDimensions returns
        // for every pose.
        this.refreshDimensions();
        this.entity = parentMob;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.@NotNull Builder builder) {
        builder.define(POS, new Vector3f(0.0F, 0.0F, 0.0F));
    }

    @Override
    public void onSyncedDataUpdated(@NotNull EntityDataAccessor<?> key) {
        super.onSyncedDataUpdated(key);
        if (key.equals(POS)) {
            Vector3f pos = entityData.get(POS);
            this.position[0] = pos.x();
            this.position[1] = pos.y();
            this.position[2] = pos.z();

            // Calling super.setPos moves the part at once on each update; the array keeps the same
            // value for later ticks.
            super.setPos(pos.x(), pos.y(), pos.z());
        }
    }


    public void tick(SmartAnimalBase jsAnimalBase) {
        // Saving the old position first means the old and new positions differ by exactly this
        // tick's move.
        this.setOldPosAndRot();
        this.tickPart(jsAnimalBase);
    }

    private void tickPart(SmartAnimalBase e) {
        // A null animal leaves both parent fields unchanged; the position is re-applied either
        // way.
        if (e != null) {
            this.parentMobId = e.getId();
            this.parentMob = e;
        }
        this.setPos(position[0], position[1], position[2]);
    }

    @Override
    public boolean isPickable() {
        return true;
    }

    @Override
    public ItemStack getPickResult() {
        return this.entity.getPickResult();
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        return this.entity.hurt(source, amount);
    }

    @Override
    public boolean is(@NotNull Entity entity) {
        // Matches only this object, not the parent, so the part counts as a separate entity in is
        // checks.
        return this == entity;
    }

    @Override
    public @NotNull EntityDimensions getDimensions(@NotNull Pose pose) {
        return this.size;
    }

    @Override
    public boolean shouldBeSaved() {
        // Parts are never written to disk, so the save-data hooks below have nothing to read or
        // write.
        return false;
    }

    @Override
    public boolean canBeCollidedWith() {
        return true;
    }

    @Override
    public boolean canCollideWith(@NotNull Entity entity) {
        return true;
    }


    @Override
    public boolean isPushable() {
        return true;
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag compoundTag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compoundTag) {
    }

    @Override
    public void push(@NotNull Vec3 vector) {
        this.entity.push(vector);
    }

    @Override
    public void push(@NotNull Entity entity) {
        this.entity.push(entity);
    }

    @Override
    public void push(double x, double y, double z) {
        this.entity.push(x, y, z);
    }

    public PartEntity<T> setPosition(float[] position) {
        // Reads only the first three entries, so a shorter array throws; the position array is
        // updated through onSyncedDataUpdated, not here.
        this.entityData.set(POS, new Vector3f(position[0], position[1], position[2]));
        return this;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public float[] getPosition() {
        // Returns the live array, not a copy, so a caller writing into it changes where the next
        // tick places the part.
        return position;
    }
}
