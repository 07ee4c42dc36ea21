package example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import travelers.TravelersMain;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.vanilla.TLLandRandomPos;

/**
 * Ground navigation as the library's caller uses it: a small walker (ExampleAnimal's ground
 * navigation and move control) told to move to block positions and to an entity, in the area
 * x 300..360 of the shared level.
 */
public final class GroundNavigationDemo {
    private static final String P = "[GroundNavigationDemo] ";

    /** The demo's species: a small walker that jumps one block, above its 0.6 step. */
    public static class Walker extends ExampleAnimal {
        public Walker(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
        }

        @Override
        public double jumpHeight() {
            return 1.0;
        }
    }

    public static void run(NeoForgeStart start) throws Exception {
        Level level = start.level;
        List<Entity> spawned = new ArrayList<>();
        BlockState stone = Blocks.STONE.defaultBlockState();
        fill(level, 300, -1, -10, 360, -1, 40, stone);

        // 1. A wall (x 307, z 0..10, three high) between the walker and the target.
        fill(level, 307, 0, 0, 307, 2, 10, stone);
        Walker walker = spawn(start, spawned, 302.5, 5.5);
        TravelersPath path = walk(start, walker, () -> walker.getNavigationController().moveTo(312.5, 0, 5.5, 1), 400);
        int minZ = Integer.MAX_VALUE;
        for (int i = 0; i < path.getNodeCount(); i++) minZ = Math.min(minZ, path.getNode(i).z);
        System.out.println(P + "wall: path of " + path.getNodeCount() + " nodes, reaches " + path.canReach() + ", goes round the wall's end at z " + minZ
                + "; walker stopped at " + fmt(walker.position()) + ", " + String.format("%.2f", dist(walker, 312.5, 5.5)) + " from the target (312, 0, 5), accuracy 1, navigation done " + walker.getNavigationController().isDone()
                + String.format(", body yaw %.1f for yaw %.1f", walker.yBodyRot, walker.getYRot()));

        // 2. A one-block step: a stone platform (x 320..324, z 15..19) with a standing walker on it as the target entity.
        fill(level, 320, 0, 15, 324, 0, 19, stone);
        Walker goal = spawn(start, spawned, 322.5, 1.0, 17.5);
        Walker climber = spawn(start, spawned, 316.5, 17.5);
        double[] highest = {0.0};
        boolean[] jumped = {false};
        path = walk(start, climber, () -> climber.getNavigationController().moveTo(goal), 300, () -> {
            if (climber.getDeltaMovement().y > 0.3) jumped[0] = true;
            highest[0] = Math.max(highest[0], climber.getY());
        });
        System.out.println(P + "step: path " + nodes(path) + ", jumped " + jumped[0] + ", walker now at " + fmt(climber.position()) + " on ground " + climber.onGround() + " (platform top y 1)");

        // 3. A target enclosed on all sides (stone ring two high and a roof at x 335, z 5).
        fill(level, 334, 0, 4, 336, 1, 6, stone);
        level.setBlock(new BlockPos(335, 0, 5), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(335, 1, 5), Blocks.AIR.defaultBlockState(), 3);
        level.setBlock(new BlockPos(335, 2, 5), stone, 3);
        Walker boxed = spawn(start, spawned, 328.5, 5.5);
        path = walk(start, boxed, () -> boxed.getNavigationController().moveTo(335.5, 0, 5.5, 1), 300);
        System.out.println(P + "enclosed: path reaches " + path.canReach() + ", ends at " + str(path.getEndNode().asBlockPos()) + " next to the box; walker stopped at " + fmt(boxed.position())
                + ", navigation done " + boxed.getNavigationController().isDone() + ", speed " + boxed.getSpeed());

        // 4. Water: a shallow stream on the floor (x 346..348, z 0..16) across the straight way, dry ground past z 16.
        fill(level, 346, 0, 0, 348, 0, 16, Blocks.WATER.defaultBlockState());
        for (float malus : new float[]{0.0F, 20.0F}) {
            Walker wader = spawn(start, spawned, 341.5, 8.5);
            wader.setPathfindingMalus(TravelersPathType.WATER, malus);
            wader.setPathfindingMalus(TravelersPathType.WATER_BORDER, malus);
            path = walk(start, wader, () -> wader.getNavigationController().moveTo(353.5, 0, 8.5, 1), 600);
            int wet = 0;
            int round = 8;
            for (int i = 0; i < path.getNodeCount(); i++) {
                if (path.getNode(i).type == TravelersPathType.WATER) wet++;
                if (Math.abs(path.getNode(i).z - 8) > Math.abs(round - 8)) round = path.getNode(i).z;
            }
            System.out.println(P + "water malus " + malus + ": " + wet + " path nodes in water, " + (round >= 0 && round <= 16 ? "straight through the stream" : "the dry way round the stream's end at z " + round)
                    + "; walker at " + fmt(wader.position()) + ", " + String.format("%.2f", dist(wader, 353.5, 8.5)) + " from the target (353, 0, 8)");
        }

        // 5. A block placed on the path while the walker follows it: the check and the recompute ServerLevelMixin runs on a block update.
        Walker rerouted = spawn(start, spawned, 302.5, 25.5);
        TravelersPathNavigation navigation = rerouted.getNavigationController();
        TravelersPath first = walk(start, rerouted, () -> navigation.moveTo(314.5, 0, 25.5, 1), 15);
        fill(level, 309, 0, 22, 309, 2, 28, stone);
        BlockPos placed = new BlockPos(309, 0, 25);
        boolean recompute = navigation.shouldRecomputePathAsync(placed).get();
        if (recompute) {
            navigation.getNodeEvaluator().markDirty(placed);
            TravelersMain.getCache(level).invalidate(placed);
            navigation.recomputePath(true);
        }
        TravelersPath[] second = {null};
        walk(start, rerouted, () -> {}, 400, () -> { if (navigation.getPath() != first && second[0] == null) second[0] = navigation.getPath(); });
        System.out.println(P + "block placed on the path at (309,0,25): shouldRecomputePathAsync " + recompute + ", new path " + (second[0] == null ? "none" : nodes(second[0]) + " reaches " + second[0].canReach())
                + "; walker at " + fmt(rerouted.position()) + ", " + String.format("%.2f", dist(rerouted, 314.5, 25.5)) + " from the target (314, 0, 25)");

        // The evaluator's typing of blocks, and a random land target a wander task could walk to.
        level.setBlock(new BlockPos(330, 0, 30), Blocks.OAK_FENCE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(331, 0, 30), Blocks.LAVA.defaultBlockState(), 3);
        Walker wanderer = spawn(start, spawned, 320.5, 30.5);
        StringBuilder types = new StringBuilder();
        for (BlockPos pos : List.of(new BlockPos(307, 0, 5), new BlockPos(330, 0, 30), new BlockPos(347, 0, 5), new BlockPos(331, 0, 30), new BlockPos(320, 0, 30))) {
            types.append(" ").append(str(pos)).append("=").append(wanderer.getNavigationController().getNodeEvaluator().getPathType(wanderer, pos));
        }
        System.out.println(P + "typed:" + types);
        Vec3 found = null;
        for (int attempt = 0; attempt < 20 && found == null; attempt++) found = TLLandRandomPos.getPos(wanderer, 6, 2);
        Vec3 wanderTarget = found;
        path = walk(start, wanderer, () -> wanderer.getNavigationController().moveTo(wanderTarget.x, wanderTarget.y, wanderTarget.z, 1), 300);
        System.out.println(P + "TLLandRandomPos gave " + fmt(wanderTarget) + ", path reaches " + path.canReach() + ", walker at " + fmt(wanderer.position()));

        spawned.forEach(Entity::discard);
        start.tick();
    }

    private static Walker spawn(NeoForgeStart start, List<Entity> spawned, double x, double z) {
        return spawn(start, spawned, x, 0.0, z);
    }

    private static Walker spawn(NeoForgeStart start, List<Entity> spawned, double x, double y, double z) {
        Walker walker = (Walker) ExampleMod.WALKER.getEntityType().get().create(start.level);
        walker.setPos(x, y, z);
        start.level.addFreshEntity(walker);
        spawned.add(walker);
        start.tick(2);
        return walker;
    }

    private static TravelersPath walk(NeoForgeStart start, Walker walker, Runnable order, int maxTicks) throws InterruptedException {
        return walk(start, walker, order, maxTicks, () -> {});
    }

    /**
     * Gives the order, then ticks the level (waiting a little while the search runs on its
     * executor) until the navigation is done; returns the path the walker followed.
     */
    private static TravelersPath walk(NeoForgeStart start, Walker walker, Runnable order, int maxTicks, Runnable eachTick) throws InterruptedException {
        TravelersPathNavigation navigation = walker.getNavigationController();
        order.run();
        TravelersPath path = null;
        for (int tick = 0; tick < maxTicks && (path == null || !navigation.isDone()); tick++) {
            if (navigation.isLookingForPath()) Thread.sleep(2);
            start.tick();
            eachTick.run();
            if (path == null) path = navigation.getPath();
        }
        return path;
    }

    static void fill(Level level, int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++)
                    level.setBlock(new BlockPos(x, y, z), state, 3);
    }

    private static String nodes(TravelersPath path) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < path.getNodeCount(); i++) out.append(i == 0 ? "" : " ").append(str(path.getNode(i).asBlockPos()));
        return out.toString();
    }

    private static String str(BlockPos pos) {
        return "(" + pos.getX() + "," + pos.getY() + "," + pos.getZ() + ")";
    }

    private static double dist(Entity entity, double x, double z) {
        return Math.sqrt((entity.getX() - x) * (entity.getX() - x) + (entity.getZ() - z) * (entity.getZ() - z));
    }

    private static String fmt(Vec3 pos) {
        return String.format("(%.2f, %.2f, %.2f)", pos.x, pos.y, pos.z);
    }
}
