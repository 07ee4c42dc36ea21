// Stand-in for Minecraft (net.minecraft.network.protocol.common.custom.PathfindingDebugPayload, the vanilla path debug payload): plain working replacement, not the real code.
package net.minecraft.network.protocol.common.custom;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.pathfinder.Path;

public record PathfindingDebugPayload(int entityId, Path path, float maxNodeDistance) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<PathfindingDebugPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("minecraft", "debug/path"));

    @Override
    public Type<PathfindingDebugPayload> type() {
        return TYPE;
    }
}
