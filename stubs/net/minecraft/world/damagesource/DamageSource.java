// Stand-in for Minecraft 1.21.1 (net.minecraft.world.damagesource.DamageSource, what dealt damage; named by message id, no damage types here): plain working replacement, not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final String msgId;
    @Nullable

    public DamageSource(String msgId, @Nullable Entity causingEntity) {
        this.msgId = msgId;
    }

    @Override
    public String toString() {
        return "DamageSource (" + this.msgId + ")";
    }
}
