/*
 * Defines a hit-box part for a smart animal that starts dark gray rather than the base green and
 * passes any damage it takes to its owning animal.
 */
package travelers.server.entity;

import java.awt.Color;

import net.minecraft.world.damagesource.DamageSource;

import org.jetbrains.annotations.NotNull;

import travelers.server.animal.entity.SmartAnimalBase;

public class AnimalEntityPart extends PartEntity<SmartAnimalBase> {
    public AnimalEntityPart(SmartAnimalBase parentMob, float width, float height) {
        super(parentMob, width, height);
        this.color = Color.DARK_GRAY;
    }

    @Override
    public boolean hurt(@NotNull DamageSource source, float amount) {
        return this.entity.hurt(source, amount);
    }
}
