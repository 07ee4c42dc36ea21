// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.LivingEntity, an entity with health, attributes and movement input): plain working replacement, not the real code.
package net.minecraft.world.entity;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH_ID = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private static final float BLOCK_FRICTION = 0.6F;
    private static final float JUMP_POWER = 0.42F;

    private final AttributeMap attributes;
    public float xxa;
    public float yya;
    public float zza;
    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    protected boolean jumping;
    private float speed;
    private int noJumpDelay;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        this.setHealth(this.getMaxHealth());
        this.yHeadRot = this.getYRot();
        this.yBodyRot = this.getYRot();
    }

    /**
     * Only these three attributes are registered here, where the real game registers many more,
     * such as armor, scale, step height and gravity.
     */
    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.WATER_MOVEMENT_EFFICIENCY);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH_ID, 1.0F);
    }

    // ---- attributes and health ----

    public double getAttributeValue(Holder<Attribute> attribute) {
        return this.attributes.getValue(attribute);
    }

    public float getHealth() {
        return this.entityData.get(DATA_HEALTH_ID);
    }

    public void setHealth(float health) {
        this.entityData.set(DATA_HEALTH_ID, Mth.clamp(health, 0.0F, this.getMaxHealth()));
    }

    public final float getMaxHealth() {
        return (float) this.getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return this.getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !this.isRemoved() && this.getHealth() > 0.0F;
    }

    /** Takes the amount off the health; a dead entity takes no more damage. */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // The whole amount comes straight off the health here, with no invulnerability ticks,
        // armor, effects or death handling as in the real game.
        if (this.isRemoved() || this.isDeadOrDying()) return false;
        this.setHealth(this.getHealth() - amount);
        return true;
    }

    @Override
    public boolean isPushable() {
        return this.isAlive();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", this.getHealth());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) this.setHealth(tag.getFloat("Health"));
    }

    // ---- rotation and size ----

    public float getYHeadRot() {
        return this.yHeadRot;
    }

    /**
     * Fixed at 1 here, unlike the real game, which reads the scale attribute.
     */
    public float getScale() {
        return 1.0F;
    }

    /** The stand-in has no babies, so every living entity is at full age scale. */
    public float getAgeScale() {
        return 1.0F;
    }

    /** The stand-in has no beds, so nothing sleeps. */
    public boolean isSleeping() {
        return false;
    }

    // ---- movement input ----

    public float getSpeed() {
        return this.speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setXxa(float xxa) {
        this.xxa = xxa;
    }

    public void setYya(float yya) {
        this.yya = yya;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /**
     * Fixed at 0.6 here, unlike the real game, which reads the step height attribute.
     */
    @Override
    public float maxUpStep() {
        return 0.6F;
    }

    /**
     * Fixed at 0.08 here, unlike the real game, which reads the gravity attribute.
     */
    @Override
    protected double getDefaultGravity() {
        return 0.08;
    }

    // ---- ticking ----

    @Override
    public void baseTick() {
        super.baseTick();
        this.yBodyRotO = this.yBodyRot;
        this.yHeadRotO = this.yHeadRot;
    }

    @Override
    public void tick() {
        super.tick();
        this.aiStep();
        this.tickHeadTurn(this.getYRot(), 0.0F);
    }

    /** Lets the body follow the yaw, and keeps the head within 50 degrees of it, as the real game does. */
    protected float tickHeadTurn(float yRot, float animStep) {
        this.yBodyRot += Mth.wrapDegrees(yRot - this.yBodyRot) * 0.3F;
        float headOff = Mth.wrapDegrees(this.getYRot() - this.yBodyRot);
        if (Math.abs(headOff) > 50.0F) this.yBodyRot += headOff - Math.signum(headOff) * 50.0F;
        return animStep;
    }

    /**
     * On the server: the AI step, then jumping (from the ground, or up through water), then
     * travel with the movement input.
     */
    public void aiStep() {
        if (this.noJumpDelay > 0) --this.noJumpDelay;
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(Math.abs(motion.x) < 0.003 ? 0.0 : motion.x, Math.abs(motion.y) < 0.003 ? 0.0 : motion.y, Math.abs(motion.z) < 0.003 ? 0.0 : motion.z);
        if (this.level().isClientSide) return;
        this.serverAiStep();
        if (this.jumping) {
            double waterHeight = this.isInWater() ? this.getFluidHeight(FluidTags.WATER) : 0.0;
            boolean deepWater = this.isInWater() && waterHeight > 0.4;
            if (this.isInWater() && waterHeight > 0.0 && (!this.onGround() || deepWater)) {
                this.setDeltaMovement(this.getDeltaMovement().add(0.0, 0.04, 0.0));
            } else if (this.onGround() && this.noJumpDelay == 0) {
                this.jumpFromGround();
                this.noJumpDelay = 10;
            }
        } else {
            this.noJumpDelay = 0;
        }
        this.xxa *= 0.98F;
        this.zza *= 0.98F;
        this.travel(new Vec3(this.xxa, this.yya, this.zza));
    }

    protected void serverAiStep() {
    }

    public void jumpFromGround() {
        Vec3 motion = this.getDeltaMovement();
        this.setDeltaMovement(motion.x, Math.max(JUMP_POWER, motion.y), motion.z);
    }

    /**
     * Turns the input (xxa, yya, zza) into movement along the yaw. In water: slow drag (0.8, less
     * with water movement efficiency) and a sixteenth of gravity, with a lift out at a bank; on
     * land: the speed scaled by ground friction, gravity and air drag.
     */
    public void travel(Vec3 input) {
        double gravity = this.getGravity();
        if (this.isInWater()) {
            double startY = this.getY();
            float drag = 0.8F;
            float speed = 0.02F;
            float efficiency = (float) this.getAttributeValue(Attributes.WATER_MOVEMENT_EFFICIENCY);
            if (!this.onGround()) efficiency *= 0.5F;
            if (efficiency > 0.0F) {
                drag += (0.54600006F - drag) * efficiency;
                speed += (this.getSpeed() - speed) * efficiency;
            }
            this.moveRelative(speed, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            Vec3 motion = this.getDeltaMovement().multiply(drag, 0.8F, drag);
            if (gravity != 0.0) motion = new Vec3(motion.x, motion.y - gravity / 16.0, motion.z);
            this.setDeltaMovement(motion);
            if (this.horizontalCollision && this.isFree(motion.x, motion.y + 0.6F - this.getY() + startY, motion.z)) {
                this.setDeltaMovement(motion.x, 0.3F, motion.z);
            }
        } else {
            // Ground friction is always that of a plain block here, unlike the real game, which
            // takes it from the block underfoot.
            float friction = this.onGround() ? BLOCK_FRICTION * 0.91F : 0.91F;
            float speed = this.onGround() ? this.getSpeed() * (0.21600002F / (BLOCK_FRICTION * BLOCK_FRICTION * BLOCK_FRICTION)) : 0.02F;
            this.moveRelative(speed, input);
            this.move(MoverType.SELF, this.getDeltaMovement());
            Vec3 motion = this.getDeltaMovement();
            this.setDeltaMovement(motion.x * friction, (motion.y - gravity) * 0.98F, motion.z * friction);
        }
    }
}
