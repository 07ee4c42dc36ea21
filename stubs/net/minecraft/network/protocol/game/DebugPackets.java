// Stand-in for Minecraft (net.minecraft.network.protocol.game.DebugPackets, the server's debug packet senders): plain working replacement, not the real code.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/**
 * As in a release game, the debug senders send nothing; DebugPacketMixin (not applied here) would
 * replace their bodies.
 */
public class DebugPackets {

    private static void sendPacketToAllPlayers(ServerLevel level, CustomPacketPayload payload) {
    }

    public static void sendPathFindingPacket(Level level, Mob mob, Path path, float maxDistanceToWaypoint) {
    }

    public static void sendGoalSelector(Level level, Mob mob, GoalSelector goalSelector) {
    }
}
