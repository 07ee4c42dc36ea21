// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.RangedAttribute, an attribute kept within a range): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.util.Mth;

public class RangedAttribute extends Attribute {
    private final double minValue;
    private final double maxValue;

    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min;
        this.maxValue = max;
    }

    /** Clamps into [min, max]; NaN becomes the minimum, as in the real game. */
    @Override
    public double sanitizeValue(double value) {
        return Double.isNaN(value) ? this.minValue : Mth.clamp(value, this.minValue, this.maxValue);
    }
}
