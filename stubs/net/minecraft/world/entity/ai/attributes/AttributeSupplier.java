// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.AttributeSupplier, the attributes and base values of an entity type): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;

public class AttributeSupplier {
    private final Map<Holder<Attribute>, AttributeInstance> instances;

    AttributeSupplier(Map<Holder<Attribute>, AttributeInstance> instances) {
        this.instances = Map.copyOf(instances);
    }

    public static AttributeSupplier.Builder builder() {
        return new AttributeSupplier.Builder();
    }

    private AttributeInstance getAttributeInstance(Holder<Attribute> attribute) {
        AttributeInstance instance = this.instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute.value());
        return instance;
    }

    public double getValue(Holder<Attribute> attribute) {
        return this.getAttributeInstance(attribute).getValue();
    }

    public static class Builder {
        private final Map<Holder<Attribute>, AttributeInstance> builder = new HashMap<>();

        /** Adds the attribute at its default value. */
        public AttributeSupplier.Builder add(Holder<Attribute> attribute) {
            this.builder.put(attribute, new AttributeInstance(attribute));
            return this;
        }

        /** Adds the attribute at the base value; a second add of the same attribute replaces the first. */
        public AttributeSupplier.Builder add(Holder<Attribute> attribute, double baseValue) {
            AttributeInstance instance = new AttributeInstance(attribute);
            instance.setBaseValue(baseValue);
            this.builder.put(attribute, instance);
            return this;
        }

        public AttributeSupplier build() {
            return new AttributeSupplier(this.builder);
        }
    }
}
