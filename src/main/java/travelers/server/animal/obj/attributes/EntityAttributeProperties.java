/*
 * Holds the spawn and attribute values for one animal entity type, built by chaining setters that
 * each assign one field and return the same instance. Every field starts with a default, so
 * callers set only what differs and then read the values back through the getters. Two flags,
 * persistent and spawnFar, can only be switched on; nothing here switches them off. The entity
 * factory stays null until setFactory is called.
 */
package travelers.server.animal.obj.attributes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

import travelers.server.animal.entity.SmartAnimalBase;

public class EntityAttributeProperties<T extends SmartAnimalBase> {
    /**
     * Index 0 holds the width and index 1 the height, both 0.0 until setDimensions runs.
     */
    private final double[] dimensions;
    private boolean persistent = false;
    private double maxHealth = 20;
    private double attackDamage = 2;
    private double attackKnockback = 0;
    private double attackSpeed = 4;
    private double movementSpeed = 0.7;
    private double flyingSpeed = 0.7;
    /**
     * The 1.1f literal is a float widened to double, so the stored value is about
     * 1.100000023841858 rather than exactly 1.1.
     */
    private double runningSpeedMultiplier = 1.1f;
    private double swimmingSpeedMultiplier = 1;
    private double waterEfficiency = 0.4;
    private EntityType.EntityFactory<T> entityFactory;
    private MobCategory category = MobCategory.CREATURE;
    /**
     * Keeps its default of -1 until setEyeHeight runs; this class only stores and returns the
     * value and gives -1 no special handling.
     */
    private double eyeHeight = -1;

    private double followRange = 16;
    private double trackingRange = 16;

    private boolean spawnFar = false;

    {
        // Filled in an instance initializer, so each instance gets its own two-slot array, and
        // setDimensions writes into it in place instead of replacing it.
        dimensions = new double[2];
    }

    public EntityAttributeProperties<T> setPersistent() {
        this.persistent = true;
        return this;
    }

    /**
     * Overwrites both slots of the existing array, so an array obtained earlier from getDimensions
     * sees the new width and height.
     */
    public EntityAttributeProperties<T> setDimensions(double width, double height) {
        this.dimensions[0] = width;
        this.dimensions[1] = height;
        return this;
    }

    public EntityAttributeProperties<T> setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
        return this;
    }

    public EntityAttributeProperties<T> setAttackDamage(double attackDamage) {
        this.attackDamage = attackDamage;
        return this;
    }

    public EntityAttributeProperties<T> setAttackSpeed(double attackSpeed) {
        this.attackSpeed = attackSpeed;
        return this;
    }

    public EntityAttributeProperties<T> setMovementSpeed(double movementSpeed) {
        this.movementSpeed = movementSpeed;
        return this;
    }

    public EntityAttributeProperties<T> setFlyingSpeed(double flyingSpeed) {
        this.flyingSpeed = flyingSpeed;
        return this;
    }

    public EntityAttributeProperties<T> setAttackKnockback(double attackKnockback) {
        this.attackKnockback = attackKnockback;
        return this;
    }

    public EntityAttributeProperties<T> setWaterEfficiency(double waterEfficiency) {
        this.waterEfficiency = waterEfficiency;
        return this;
    }

    public EntityAttributeProperties<T> setRunningSpeedMultiplier(double runningSpeedMultiplier) {
        this.runningSpeedMultiplier = runningSpeedMultiplier;
        return this;
    }

    public EntityAttributeProperties<T> setSwimmingSpeedMultiplier(double swimmingSpeedMultiplier) {
        this.swimmingSpeedMultiplier = swimmingSpeedMultiplier;
        return this;
    }

    public EntityAttributeProperties<T> setFactory(EntityType.EntityFactory<T> factory) {
        entityFactory = factory;
        return this;
    }

    public EntityAttributeProperties<T> setCategory(MobCategory mobCategory) {
        category = mobCategory;
        return this;
    }

    public EntityAttributeProperties<T> setEyeHeight(double eyeHeight) {
        this.eyeHeight = eyeHeight;
        return this;
    }

    public EntityAttributeProperties<T> setFollowRange(double followRange) {
        this.followRange = followRange;
        return this;
    }

    /**
     * Unlike setFollowRange, this takes an int and widens it into the double field, so passing 32
     * is read back from getTrackingRange as 32.0.
     */
    public EntityAttributeProperties<T> setTrackingRange(int trackingRange) {
        this.trackingRange = trackingRange;
        return this;
    }

    public EntityAttributeProperties<T> setSpawnFar() {
        this.spawnFar = true;
        return this;
    }

    /**
     * Returns the backing array itself, not a copy, so writing to its slots changes these
     * properties.
     */
    public double[] getDimensions() {
        return dimensions;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public double getMaxHealth() {
        return maxHealth;
    }

    public double getAttackDamage() {
        return attackDamage;
    }

    public double getAttackKnockback() {
        return attackKnockback;
    }

    public double getAttackSpeed() {
        return attackSpeed;
    }

    public double getMovementSpeed() {
        return movementSpeed;
    }

    public double getFlyingSpeed() {
        return flyingSpeed;
    }

    public double getRunningSpeedMultiplier() {
        return runningSpeedMultiplier;
    }

    public double getSwimmingSpeedMultiplier() {
        return swimmingSpeedMultiplier;
    }

    public double getWaterEfficiency() {
        return waterEfficiency;
    }

    public EntityType.EntityFactory<T> getEntityFactory() {
        return entityFactory;
    }

    public MobCategory getCategory() {
        return category;
    }

    public double getEyeHeight() {
        return eyeHeight;
    }

    public double getFollowRange() {
        return followRange;
    }

    public double getTrackingRange() {
        return trackingRange;
    }

    public boolean isSpawnFar() {
        return spawnFar;
    }
}
