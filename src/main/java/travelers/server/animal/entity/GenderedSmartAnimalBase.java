/*
 * Adds a sex flag to SmartAnimalBase as a synced boolean entity-data value that defaults to false,
 * meaning not male. The flag is written to and read from NBT under "tl.isMale" so it survives
 * saving and loading. getRenderScale uses it to choose between the male render scale and the base
 * render scale from the animal's base properties.
 */
package travelers.server.animal.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

public abstract class GenderedSmartAnimalBase extends SmartAnimalBase {
    /**
     * The accessor is registered against this class and synced, so a value set on the server
     * reaches clients through entityData.
     */
    public static final EntityDataAccessor<Boolean> isMale = SynchedEntityData.defineId(GenderedSmartAnimalBase.class, EntityDataSerializers.BOOLEAN);

    protected GenderedSmartAnimalBase(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // The value must be defined here before isMale() or setMale() can read or write it.
        builder.define(isMale, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        compound.putBoolean("tl.isMale", isMale());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // A missing key reads as false, so entities saved without the tag load as not male.
        setMale(compound.getBoolean("tl.isMale"));
    }

    @Override
    public float getRenderScale() {
        if (isMale()) return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScaleMale();
        return (float) getAnimal().getAnimalAttributes().getEntityBaseProperties().getRenderScale();
    }

    public boolean isMale() {
        return this.entityData.get(isMale);
    }

    public void setMale(Boolean male) {
        this.entityData.set(isMale, male);
    }
}
