// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.Attribute, a kind of entity attribute): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private final String descriptionId;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() {
        return this.defaultValue;
    }

    public double sanitizeValue(double value) {
        return value;
    }

    @Override
    public String toString() {
        return this.descriptionId;
    }
}
