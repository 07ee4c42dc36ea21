/*
 * Exercises ground pathfinding for a small walker on a server-only boot. It covers the node
 * evaluator's path types, the finder's choices over water, slabs and an enclosed target, the move
 * control's jumps and strafing, and navigation that follows, recomputes, stops and restarts. Each
 * test lays its own stone in a separate x range and spawns walkers there. moveTo returns a future
 * while the search can still be blocked inside findPath. answeredByTheTest uses this to park
 * searches in SEARCHES until the test completes them.
 */
package travelers.server.animal.entity.pathingsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.IntStream;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersGroundNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.obj.TravelersAnimalAttributes;

class GroundNavigationTest {
    static NeoForgeStart start;
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    /** A bottom slab, half a block high. */
    static final BlockState SLAB = new Block(BlockBehaviour.Properties.of()) {
        // Only the collision box changes: full width, from y 0 up to 0.5, which
        // walkerPathsOverSlabs paths across.
        @Override
        protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
            return Shapes.box(0.0, 0.0, 0.0, 1.0, 0.5, 1.0);
        }
    }.defaultBlockState();
    /** The searches of navigations made by answeredByTheTest, each waiting for the test's answer. */
    static final BlockingQueue<CompletableFuture<TravelersPath>> SEARCHES = new LinkedBlockingQueue<>();
    /**
     * Set when the loader builds TestMod during boot.
     */
    static TravelersAnimal<Walker> WALKER;

    /** A small walker that jumps one block, above its 0.6 step. */
    public static class Walker extends ExampleAnimal {
        public Walker(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
        }

        /**
         * One block of jump height; the move control test expects a jump onto a one-block step and
         * none onto a two-block step.
         */
        @Override
        public double jumpHeight() {
            return 1.0;
        }
    }

    @Mod("testmod")
    public static class TestMod {
        public TestMod() {
            // A walker 0.6 wide and 1.0 tall with movement speed 0.25.
            WALKER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Walker>("walker", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Walker::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 1.0).setMovementSpeed(0.25))));
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        // A server-only boot; these tests need no client level.
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class, TestMod.class);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Flag 3 is Minecraft's update-all, neighbour updates plus client sync. Both corners are
        // inclusive, so fill(5, 0, 0, 5, 2, 10) makes a wall 1 thick, 3 high and 11 long.
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) start.level.setBlock(new BlockPos(x, y, z), state, 3);
    }

    static SmartAnimalBase spawn(double x, double y, double z) {
        SmartAnimalBase walker = (SmartAnimalBase) WALKER.getEntityType().get().create(start.level);
        walker.setPos(x, y, z);
        start.level.addFreshEntity(walker);
        start.tick(2);
        return walker;
    }

    /** Ticks the level, waiting a little while a search runs, until the navigation is done. */
    static TravelersPath tickUntilDone(SmartAnimalBase walker, int maxTicks) throws InterruptedException {
        TravelersPath path = null;
        // The first three ticks run even if isDone already holds, giving a just-ordered search
        // time to start. After that the loop stops at done or at maxTicks, and it fails nothing
        // when maxTicks runs out.
        for (int tick = 0; tick < maxTicks && (tick < 3 || !walker.getNavigationController().isDone()); tick++) {
            // A short sleep while a search runs gives the search thread time before the next tick.
            if (walker.getNavigationController().isLookingForPath()) Thread.sleep(2);
            start.tick();
            // Keeps the first non-null path seen, so a path set by a later recompute is not
            // returned; null comes back if no path was ever seen.
            if (path == null) path = walker.getNavigationController().getPath();
        }
        return path;
    }

    static TravelersPath find(SmartAnimalBase walker, BlockPos target) {
        BlockPos at = walker.blockPosition();
        // A fresh finder on the walker's own evaluator, run on the test thread without going
        // through the navigation.
        TravelersPathFinder finder = new TravelersPathFinder(walker.getNavigationController().getNodeEvaluator());
        // The region reaches 24 blocks each way from the walker's block, with one target, maxRange
        // 16, accuracy 1 and speedFactor 1, as the parameters are named in the override in
        // answeredByTheTest.
        return finder.findPath(new PathNavigationRegion(start.level, at.offset(-24, -24, -24), at.offset(24, 24, 24)), walker, Set.of(target), 16, 1, 1);
    }

    @Test
    void walkerFollowsItsPathRoundAWallAsItTicks() throws Exception {
        // The wall at x 5 runs z 0..10 and stands three blocks high, over the walker's jump height
        // of 1. The floor spans z -5..15, so the way to x 9.5 goes round an end, where z < 0 or z
        // > 10.
        fill(0, -1, -5, 14, -1, 15, STONE);
        fill(5, 0, 0, 5, 2, 10, STONE);
        SmartAnimalBase walker = spawn(1.5, 0, 5.5);
        walker.getNavigationController().moveTo(9.5, 0, 5.5, 1);
        TravelersPath path = tickUntilDone(walker, 400);
        assertTrue(IntStream.range(0, path.getNodeCount()).anyMatch(i -> path.getNode(i).z < 0 || path.getNode(i).z > 10), "round the wall");
        assertTrue(Math.hypot(walker.getX() - 9.5, walker.getZ() - 5.5) < 1.0, walker.toString());
        assertTrue(walker.getNavigationController().isDone());
    }

    @Test
    void evaluatorTypesBlockedFenceWaterAndDamagingBlocksAndTheirNeighbours() {
        fill(20, -1, 0, 40, -1, 4, STONE);
        SmartAnimalBase walker = spawn(21.5, 0, 2.5);
        Block[] blocks = {Blocks.STONE, Blocks.OAK_FENCE, Blocks.WATER, Blocks.LAVA, Blocks.MAGMA_BLOCK, Blocks.CACTUS};
        TravelersPathType[] types = {TravelersPathType.BLOCKED, TravelersPathType.FENCE, TravelersPathType.WATER, TravelersPathType.LAVA, TravelersPathType.DAMAGE_FIRE, TravelersPathType.DAMAGE_OTHER};
        TravelersPathType[] beside = {TravelersPathType.WALKABLE, TravelersPathType.WALKABLE, TravelersPathType.WATER_BORDER, TravelersPathType.DANGER_FIRE, TravelersPathType.DANGER_FIRE, TravelersPathType.DANGER_OTHER};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks go at x 24, 27 … 39. The spacing of 3 keeps the cell at z + 1 beside its own
            // block only, and stone and fence leave that cell walkable.
            BlockPos pos = new BlockPos(24 + 3 * i, 0, 2);
            start.level.setBlock(pos, blocks[i].defaultBlockState(), 3);
            assertEquals(types[i], walker.getNavigationController().getNodeEvaluator().getPathType(walker, pos), blocks[i].toString());
            assertEquals(beside[i], walker.getNavigationController().getNodeEvaluator().getPathType(walker, pos.offset(0, 0, 1)), "beside " + blocks[i]);
        }
    }

    @Test
    void waterMalusDecidesBetweenTheStreamAndTheDryWay() {
        // The water strip covers x 55..57, z 0..10 at walking height, and the floor runs from z
        // -10 to 20, so a dry way round either end exists.
        fill(50, -1, -10, 66, -1, 20, STONE);
        fill(55, 0, 0, 57, 0, 10, Blocks.WATER.defaultBlockState());
        // With malus 0 the path is expected to cross the strip with WATER nodes; with 20 on both
        // WATER and WATER_BORDER it has none.
        for (float malus : new float[]{0.0F, 20.0F}) {
            // A new walker each round, discarded at the end, so one round's malus does not carry
            // into the next.
            SmartAnimalBase walker = spawn(51.5, 0, 5.5);
            walker.setPathfindingMalus(TravelersPathType.WATER, malus);
            walker.setPathfindingMalus(TravelersPathType.WATER_BORDER, malus);
            TravelersPath path = find(walker, new BlockPos(61, 0, 5));
            assertTrue(path.canReach());
            assertEquals(malus == 0.0F, IntStream.range(0, path.getNodeCount()).anyMatch(i -> path.getNode(i).type == TravelersPathType.WATER), "malus " + malus);
            walker.discard();
        }
    }

    @Test
    void aBlockOnThePathAsksForARecomputeThatKeepsTheAccuracyAsked() throws Exception {
        fill(130, -1, -5, 150, -1, 15, STONE);
        SmartAnimalBase walker = spawn(131.5, 0, 5.5);
        TravelersPathNavigation navigation = walker.getNavigationController();
        navigation.moveTo(143.5, 0, 5.5, 1);
        // Waits up to 100 ticks for the first path, so the recompute checks below have a path to
        // test against.
        for (int tick = 0; tick < 100 && navigation.getPath() == null; tick++) {
            Thread.sleep(2);
            start.tick();
        }
        // Before any block is placed, a change at z 12, off the way along z 5, answers false, and
        // one at (137, 0, 5), on it, answers true.
        assertFalse(navigation.shouldRecomputePathAsync(new BlockPos(137, 0, 12)).get());
        assertTrue(navigation.shouldRecomputePathAsync(new BlockPos(137, 0, 5)).get());
        // The wall at x 137 spans z 0..10 and is three high. recomputePath(true) must then lead
        // the walker round it within the floor's z -5..15.
        fill(137, 0, 0, 137, 2, 10, STONE);
        navigation.recomputePath(true);
        tickUntilDone(walker, 600);
        assertTrue(Math.hypot(walker.getX() - 143.5, walker.getZ() - 5.5) < 1.0, walker.toString());
    }

    @Test
    void finderOnAnEnclosedTargetGivesTheClosestPathThatDoesNotReach() {
        // A stone box over x 89..91, y 0..1, z 4..6 with its centre column hollowed and capped by
        // stone at y 2, so the target (90, 0, 5) is enclosed on every side.
        fill(80, -1, 0, 95, -1, 10, STONE);
        fill(89, 0, 4, 91, 1, 6, STONE);
        start.level.setBlock(new BlockPos(90, 0, 5), Blocks.AIR.defaultBlockState(), 3);
        start.level.setBlock(new BlockPos(90, 1, 5), Blocks.AIR.defaultBlockState(), 3);
        start.level.setBlock(new BlockPos(90, 2, 5), STONE, 3);
        SmartAnimalBase walker = spawn(83.5, 0, 5.5);
        TravelersPath path = find(walker, new BlockPos(90, 0, 5));
        assertNotNull(path);
        assertFalse(path.canReach());
        // The path stops at (88, 0, 5), the open cell west of the box, and its distance to the
        // target is 90 - 88 = 2.
        assertEquals(new BlockPos(88, 0, 5), path.getEndNode().asBlockPos());
        assertEquals(2.0F, path.getDistToTarget());
    }

    /**
     * Sets the wanted position at full speed, runs one level tick, and discards the animal so it
     * cannot affect later checks; a Y above 0.3 after that tick counts as a jump.
     */
    static boolean jumps(SmartAnimalBase animal, double wantedX, double wantedY) {
        animal.getMoveController().setWantedPosition(wantedX, wantedY, animal.getZ(), 1.0);
        start.tick();
        animal.discard();
        return animal.getY() > 0.3;
    }

    @Test
    void moveControlJumpsUpAStepAboveItsStepHeightWithinItsJumpHeightWithRoomAbove() {
        // A one-block ridge at x 102 along z 0..12. At z 3 a second block on it makes a two-block
        // step, and at (101, 1, 6) a block sits over the walker's head.
        fill(100, -1, 0, 120, -1, 12, STONE);
        fill(102, 0, 0, 102, 0, 12, STONE);
        fill(102, 1, 3, 102, 1, 3, STONE);
        fill(101, 1, 6, 101, 1, 6, STONE);
        // At x 101.6 the 0.6-wide walker's side reaches 101.9, a tenth of a block from the ridge;
        // from x 100.5 the ridge is 1.5 away.
        assertTrue(jumps(spawn(101.6, 0, 0.5), 102.5, 1.0), "one-block step");
        assertFalse(jumps(spawn(101.6, 0, 3.5), 102.5, 2.0), "two-block step, over the jump height");
        assertFalse(jumps(spawn(101.5, 0, 6.5), 102.5, 1.0), "a block over the head");
        assertFalse(jumps(spawn(100.5, 0, 9.5), 102.5, 1.0), "the step two blocks away");
    }

    @Test
    void strafingBesideAWallTurnsAwayFromIt() {
        fill(200, -1, 0, 206, -1, 6, STONE);
        // The wall's face at x 203 is 0.05 from the walker's side, which spans 202.35..202.95.
        fill(203, 0, 0, 203, 2, 6, STONE);
        SmartAnimalBase walker = spawn(202.65, 0, 3.5);
        walker.setAggressive(true);
        // Only the move control ticks, never the level, so the walker stays beside the wall and
        // only the control's output zza is checked.
        for (int tick = 0; tick < 30; tick++) {
            walker.getMoveController().strafe(1.0F, 0.0F);
            walker.getMoveController().tick();
        }
        assertEquals(0.8F, walker.zza, "strafing into the wall");
        walker.discard();
    }

    @Test
    void walkerThatGaveUpOnAStalledNodeFollowsItsNextPathToTheEnd() throws Exception {
        fill(160, -1, 0, 175, -1, 14, STONE);
        SmartAnimalBase walker = spawn(161.5, 0, 5.5);
        // Waits for the first search, so a path exists before the corner is built around the
        // walker.
        tickUntil(walker.getNavigationController().moveTo(167.5, 0, 11.5, 1));
        // A corner closes in front of the walker before its first step, which is diagonal.
        fill(162, 0, 0, 162, 2, 6, STONE);
        fill(160, 0, 6, 161, 2, 6, STONE);
        tickUntilDone(walker, 600);
        // The first navigation ends with the walker still west of the new wall at x 162.
        assertTrue(walker.getX() < 162, "stalled in the corner: " + walker);
        // The corner is cleared and the same move ordered again; the walker must then reach the
        // target.
        fill(160, 0, 0, 162, 2, 6, Blocks.AIR.defaultBlockState());
        walker.getNavigationController().moveTo(167.5, 0, 11.5, 1);
        tickUntilDone(walker, 400);
        assertTrue(Math.hypot(walker.getX() - 167.5, walker.getZ() - 11.5) < 1.0, walker.toString());
    }

    @Test
    void walkerPathsOverSlabs() {
        fill(210, -1, 0, 222, -1, 10, STONE);
        // Slabs cover x 214..222 on the floor, so the target (219, 0, 5) lies in a slab cell.
        fill(214, 0, 0, 222, 0, 10, SLAB);
        SmartAnimalBase walker = spawn(211.5, 0, 5.5);
        assertTrue(find(walker, new BlockPos(219, 0, 5)).canReach());
    }

    /** A walker's navigation whose searches wait in SEARCHES until the test answers them. */
    static TravelersPathNavigation answeredByTheTest(SmartAnimalBase walker) {
        // A separate TravelersGroundNavigation for the walker, not the one getNavigationController
        // returns.
        return new TravelersGroundNavigation(walker, start.level) {
            @Override
            protected TravelersPathFinder createPathFinder() {
                // super.createPathFinder still runs; its result is discarded in favour of the
                // finder below.
                super.createPathFinder();
                return new TravelersPathFinder(this.nodeEvaluator) {
                    @Override
                    public TravelersPath findPath(PathNavigationRegion region, SmartAnimalBase animal, Set<BlockPos> targets, float maxRange, int accuracy, float speedFactor) {
                        // join blocks the search thread until the test completes the future;
                        // completeExceptionally makes join throw inside the search instead.
                        CompletableFuture<TravelersPath> answer = new CompletableFuture<>();
                        SEARCHES.add(answer);
                        return answer.join();
                    }
                };
            }
        };
    }

    /**
     * Ticks up to 100 times with short sleeps until the future is done, and returns without
     * failing if it never is.
     */
    static void tickUntil(CompletableFuture<?> future) throws InterruptedException {
        for (int tick = 0; tick < 100 && !future.isDone(); tick++) {
            Thread.sleep(2);
            start.tick();
        }
    }

    @Test
    void searchThatFailsLetsTheNavigationLookAgain() throws Exception {
        fill(230, -1, 0, 240, -1, 10, STONE);
        TravelersPathNavigation navigation = answeredByTheTest(spawn(231.5, 0, 5.5));
        CompletableFuture<TravelersPath> search = navigation.moveTo(238.5, 0, 5.5, 1);
        // The search ends by exception; once its future is done, the navigation must no longer be
        // looking.
        SEARCHES.take().completeExceptionally(new IllegalStateException("search failed"));
        tickUntil(search);
        assertFalse(navigation.isLookingForPath());
    }

    @Test
    void searchAnsweredAfterStopLeavesTheNewerSearchLooking() throws Exception {
        fill(250, -1, 0, 260, -1, 10, STONE);
        TravelersPathNavigation navigation = answeredByTheTest(spawn(251.5, 0, 5.5));
        CompletableFuture<TravelersPath> older = navigation.moveTo(258.5, 0, 5.5, 1);
        // Taking each answer right after its moveTo ensures that search has reached findPath
        // before the test goes on.
        CompletableFuture<TravelersPath> olderAnswer = SEARCHES.take();
        navigation.stop();
        CompletableFuture<TravelersPath> newer = navigation.moveTo(258.5, 0, 5.5, 1);
        CompletableFuture<TravelersPath> newerAnswer = SEARCHES.take();
        // The older search ends after the stop and after the newer search began, and must not end
        // the newer one's looking state.
        olderAnswer.complete(null);
        tickUntil(older);
        assertTrue(navigation.isLookingForPath(), "the newer search still runs");
        newerAnswer.complete(null);
        tickUntil(newer);
        assertFalse(navigation.isLookingForPath());
    }

    @Test
    void walkerStoppedWhileItsSearchRunsStaysPut() throws Exception {
        fill(270, -1, 0, 285, -1, 10, STONE);
        SmartAnimalBase walker = spawn(271.5, 0, 5.5);
        CompletableFuture<TravelersPath> search = walker.getNavigationController().moveTo(280.5, 0, 5.5, 1);
        // stop comes right after the order. Once the search future is done and 20 more ticks pass,
        // no path is set and the walker is still near its spawn at x 271.5.
        walker.getNavigationController().stop();
        tickUntil(search);
        start.tick(20);
        assertNull(walker.getNavigationController().getPath());
        assertTrue(walker.getX() < 272, walker.toString());
    }

    @Test
    void searchDroppedFromAFullQueueLetsTheNavigationLookAgain() throws Exception {
        fill(290, -1, 0, 300, -1, 10, STONE);
        SmartAnimalBase walker = spawn(291.5, 0, 5.5);
        // Searches that wait for the test keep the workers busy, so the walker's search is queued.
        for (int i = 0; i < 8; i++) answeredByTheTest(walker).moveTo(298.5, 0, 5.5, 1);
        walker.getNavigationController().moveTo(298.5, 0, 5.5, 1);
        // Two hundred recompute checks follow while the eight held searches still occupy the
        // workers.
        for (int i = 0; i < 200; i++) walker.getNavigationController().shouldRecomputePathAsync(BlockPos.ZERO);
        for (int tick = 0; tick < 100 && walker.getNavigationController().isLookingForPath(); tick++) {
            // Each tick completes every waiting answer with null to free the workers, until the
            // walker's navigation stops looking or 100 ticks pass.
            for (CompletableFuture<TravelersPath> answer; (answer = SEARCHES.poll()) != null; ) answer.complete(null);
            Thread.sleep(2);
            start.tick();
        }
        assertFalse(walker.getNavigationController().isLookingForPath());
    }
}
