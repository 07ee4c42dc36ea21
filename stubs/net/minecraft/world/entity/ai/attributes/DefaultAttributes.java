// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.attributes.DefaultAttributes, the attribute supplier of each living entity type): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>(Map.of(EntityType.PLAYER, Player.createAttributes().build()));

    /** The supplier registered for the type; a living type without one cannot be constructed. */
    public static AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null) throw new IllegalStateException("No attributes registered for " + type + " (EntityAttributeCreationEvent)");
        return supplier;
    }

    /**
     * Stand-in only: where NeoForge's EntityAttributeCreationEvent lands each put, as NeoForge
     * merges the event's map into the defaults after posting it.
     */
    public static void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }
}
