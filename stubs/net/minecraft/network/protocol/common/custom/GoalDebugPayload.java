// Stand-in for Minecraft (net.minecraft.network.protocol.common.custom.GoalDebugPayload, the goal-selector debug payload): plain working replacement, not the real code.
package net.minecraft.network.protocol.common.custom;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public record GoalDebugPayload(int entityId, BlockPos pos, List<DebugGoal> goals) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<GoalDebugPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("minecraft", "debug/goal_selector"));

    @Override
    public Type<GoalDebugPayload> type() {
        return TYPE;
    }

    public record DebugGoal(int priority, boolean isRunning, String name) {
    }
}
