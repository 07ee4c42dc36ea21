/*
 * Replaces the vanilla path and goal debug packets for mobs when the mod's debugging is on and the
 * matching flag in TravelersDebug is set. If the flags are off, the original methods run
 * unchanged. Both head injections first cancel the original, then build a payload and pass it to
 * the shared broadcast helper. That helper wraps the payload in a custom-payload packet for the
 * players tracking the mob. Goal data for SmartAnimalBase mobs comes from their task controller
 * instead of the vanilla goal selector.
 */
package travelers.mixin.debug;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.common.custom.GoalDebugPayload;
import net.minecraft.network.protocol.common.custom.PathfindingDebugPayload;
import net.minecraft.network.protocol.game.DebugPackets;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.task.TaskGoal;
import travelers.server.animal.entity.task.TravelerTaskBase;

@Mixin(DebugPackets.class)
public abstract class DebugPacketMixin {

    @Shadow
    private static void sendPacketToAllPlayers(ServerLevel level, CustomPacketPayload payload) {
    }

    /**
     * Runs at the head of the path packet sender; the payload carries the mob id, its path and the
     * waypoint distance.
     */
    @Inject(at = @At("HEAD"), cancellable = true, method = "sendPathFindingPacket")
    private static void sendPathFindingPacket(Level level, Mob mob, Path path, float maxDistanceToWaypoint, CallbackInfo ci) {
        if (TravelersDebug.debugPath && TravelersMain.isDebugging()) {
            // Cancelling before the checks below means the vanilla body is skipped whenever both
            // flags are on, even when nothing ends up being sent.
            ci.cancel();
            if (path == null || !(level instanceof ServerLevel slevel)) {
                return;
            }
            // With debugVanillaAnimals set, only SmartAnimalBase mobs get packets, and all other
            // mobs send nothing; the goal sender applies the same rule.
            if (TravelersDebug.debugVanillaAnimals && !(mob instanceof SmartAnimalBase)) {
                return;
            }
            // The reduced debug info game rule suppresses the packet for the whole level.
            if (slevel.getGameRules().getBoolean(GameRules.RULE_REDUCEDDEBUGINFO)) {
                return;
            }
            jurassic_Saga_Mod$sendToAllWatching(slevel, new PathfindingDebugPayload(mob.getId(), path, maxDistanceToWaypoint), mob);
        }
    }

    @Inject(at = @At("HEAD"), cancellable = true, method = "sendGoalSelector")
    private static void sendGoalSelector(Level level, Mob mob, GoalSelector goalSelector, CallbackInfo ci) {
        if (TravelersDebug.debugGoal && TravelersMain.isDebugging()) {
            ci.cancel();
            if (!(level instanceof ServerLevel serverLevel)) return;
            if (mob == null || goalSelector == null) return;
            if (TravelersDebug.debugVanillaAnimals && !(mob instanceof SmartAnimalBase)) {
                return;
            }
            List<GoalDebugPayload.DebugGoal> debugGoals = new ArrayList<>();
            // Builds one debug entry per task for SmartAnimalBase mobs, and one per wrapped goal
            // for any other mob.
            if (mob instanceof SmartAnimalBase animal) {
                // Tasks from both controller lists are combined, so a task present in both lists
                // appears twice.
                ArrayList<TravelerTaskBase> tasks = new ArrayList<>();
                tasks.addAll(animal.getTaskController().getPossibleTasks());
                tasks.addAll(animal.getTaskController().getPossibleTasksNoOccupations());
                for (TravelerTaskBase task : tasks) {
                    StringBuilder name = new StringBuilder(task.getClass().getSimpleName());
                    if (!task.getGoals().isEmpty()) {
                        name.append(" [");
                        StringJoiner joiner = new StringJoiner(",");
                        for (TaskGoal taskGoal : task.getGoals()) {
                            String goalName = taskGoal.name();
                            // Each goal name is cut to its first three characters and shorter
                            // names stay whole, so goals IDLE and GO on a WanderTask give
                            // "WanderTask [IDL,GO]".
                            joiner.add(goalName.length() >= 3 ? goalName.substring(0, 3) : goalName);
                        }
                        name.append(joiner);
                        name.append("]");
                    }
                    // Priority is sent as the ordinal of the task's priority constant, so that
                    // constant's position in its enum decides the sort below.
                    debugGoals.add(new GoalDebugPayload.DebugGoal(task.getPriority().ordinal(), task.isRunning(), name.toString()));
                }
            } else {
                for (WrappedGoal availableGoal : goalSelector.getAvailableGoals()) {
                    debugGoals.add(new GoalDebugPayload.DebugGoal(
                            availableGoal.getPriority(),
                            availableGoal.isRunning(),
                            availableGoal.getGoal().getClass().getSimpleName()
                    ));
                }
            }

            // Sorted ascending by priority and then reversed, so the payload lists the highest
            // priority first; priorities 0, 2, 1 arrive as 2, 1, 0.
            debugGoals.sort(Comparator.comparingInt(GoalDebugPayload.DebugGoal::priority));
            jurassic_Saga_Mod$sendToAllWatching(serverLevel, new GoalDebugPayload(mob.getId(), mob.blockPosition(), debugGoals.reversed()), mob);
        }
    }

    /**
     * Sends through the chunk source's broadcast for the given entity, which reaches the players
     * tracking it rather than every player in the level.
     */
    @Unique
    private static void jurassic_Saga_Mod$sendToAllWatching(ServerLevel world, CustomPacketPayload payload, Entity watch) {
        Packet<?> packet = new ClientboundCustomPayloadPacket(payload);
        world.getLevel().getChunkSource().broadcast(watch, packet);
    }

}
