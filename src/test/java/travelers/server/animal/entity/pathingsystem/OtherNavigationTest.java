/*
 * Tests navigation and movement for a flyer, a swimmer, a breaching swimmer and an amphibian. Each
 * is a subclass that pairs its own navigation with a move control, and all are registered by the
 * test mod at boot. End-to-end tests order a move through go and assert a predicate after every
 * tick. The rest prepare a node evaluator on a region around an animal and check which neighbours
 * it offers or what cost malus it puts on them. Each test builds its terrain in its own x range of
 * the shared server level.
 */
package travelers.server.animal.entity.pathingsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.control.TravelersAmphibiousMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersFlyingMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersSmoothSwimMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAmphibiousNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAquaticNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersFlyingNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.TravelersAmphibiousNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersFlyNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersSwimNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.obj.TravelersAnimalAttributes;

class OtherNavigationTest {
    static NeoForgeStart start;
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    static final BlockState WATER = Blocks.WATER.defaultBlockState();
    /**
     * All four are set when the loader builds TestMod during boot.
     */
    static TravelersAnimal<Flyer> FLYER;
    static TravelersAnimal<Swimmer> SWIMMER;
    static TravelersAnimal<Breacher> BREACHER;
    static TravelersAnimal<Amphibian> AMPHIBIAN;

    /** A bird: flying navigation and move control; as a flying animal it has no gravity. */
    public static class Flyer extends SmartAnimalBase {
        public Flyer(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
            // The flying move control is set after super returns, and gravity is turned off so the
            // flyer holds its height between moves.
            this.setMoveController(new TravelersFlyingMoveControl(this, this.getAnimal(), false));
            this.setNoGravity(true);
        }

        @Override
        protected boolean canRunInWater() {
            return false;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return new TravelersFlyingNavigation(this, level);
        }
    }

    /** A fish: aquatic navigation without breaching, smooth swim control without float. */
    public static class Swimmer extends SmartAnimalBase {
        public Swimmer(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
            this.setMoveController(new TravelersSmoothSwimMoveControl(this, 85.0F, 10.0F, 0.02F, 0.1F, false));
            // A water malus of 0 for this species, so water nodes add no malus to its searches.
            this.setPathfindingMalus(TravelersPathType.WATER, 0.0F);
        }

        @Override
        protected boolean canRunInWater() {
            return true;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            // Aquatic navigation with breaching off; Breacher overrides only this method, passing
            // true.
            return new TravelersAquaticNavigation(this, level, false);
        }
    }

    /** A fish whose navigation allows breaching. */
    public static class Breacher extends Swimmer {
        public Breacher(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return new TravelersAquaticNavigation(this, level, true);
        }
    }

    /** A turtle-like animal: amphibious navigation preferring shallow water, amphibious control. */
    public static class Amphibian extends SmartAnimalBase {
        public Amphibian(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
            this.setMoveController(new TravelersAmphibiousMoveControl(this, 85, 10, 0.02F, 0.1F));
            // Land costs 6 a node in its searches, so give the search more nodes to visit.
            this.getNavigationController().setMaxVisitedNodesMultiplier(3.0F);
        }

        @Override
        protected boolean canRunInWater() {
            return true;
        }

        @Override
        public double jumpHeight() {
            return 1.0;
        }

        @Override
        public boolean isAmphibian() {
            return true;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            // Amphibious navigation with true, matching the shallow-preferring evaluator that the
            // malus test builds with true.
            return new TravelersAmphibiousNavigation(this, level, true);
        }
    }

    @Mod("testmod")
    public static class TestMod {
        public TestMod() {
            // Registers the four species; only the amphibian sets a follow range, 32.
            FLYER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Flyer>("sparrow", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Flyer::new).setCategory(MobCategory.CREATURE).setDimensions(0.5, 0.5).setMovementSpeed(0.5))));
            SWIMMER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Swimmer>("carp", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Swimmer::new).setCategory(MobCategory.CREATURE).setDimensions(0.5, 0.4).setMovementSpeed(0.5))));
            BREACHER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Breacher>("dolphin", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Breacher::new).setCategory(MobCategory.CREATURE).setDimensions(0.5, 0.4).setMovementSpeed(0.5))));
            AMPHIBIAN = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Amphibian>("newt", "testmod")
                    .setEntityAttributeProperties(properties -> properties.setFactory(Amphibian::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 0.5).setMovementSpeed(0.3).setFollowRange(32))));
        }
    }

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class, TestMod.class);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Corners are inclusive on every axis; flag 3 sends neighbour updates plus client sync.
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) start.level.setBlock(new BlockPos(x, y, z), state, 3);
    }

    /**
     * The cast is unchecked. Each species' factory creates its own subclass, so the created entity
     * is T for all four registered here.
     */
    static <T extends SmartAnimalBase> T spawn(TravelersAnimal<T> species, double x, double y, double z) {
        @SuppressWarnings("unchecked")
        T animal = (T) species.getEntityType().get().create(start.level);
        animal.setPos(x, y, z);
        start.level.addFreshEntity(animal);
        start.tick(2);
        return animal;
    }

    /** Orders the move, then ticks the level until the navigation is done; checks each tick. */
    static void go(SmartAnimalBase animal, double x, double y, double z, Predicate<SmartAnimalBase> everyTick) throws InterruptedException {
        animal.getNavigationController().moveTo(x, y, z, 1);
        // Runs at least five ticks and at most 900, ending once the navigation is done. Running
        // out of ticks fails nothing here, so callers check the final position.
        for (int tick = 0; tick < 900 && (tick < 5 || !animal.getNavigationController().isDone()); tick++) {
            if (animal.getNavigationController().isLookingForPath()) Thread.sleep(2);
            start.tick();
            // A false answer fails the test at that tick; predicates that only record something
            // always answer true.
            assertTrue(everyTick.test(animal), "at tick " + tick + ": " + animal);
        }
    }

    @Test
    void flyerFliesOverAWallToATargetInTheAir() throws Exception {
        fill(0, -1, 0, 12, -1, 10, STONE);
        // The wall at x 5 fills y 0..4, so its top is at y 5, and the test expects the flight to
        // climb above 5.0.
        fill(5, 0, 0, 5, 4, 10, STONE);
        Flyer flyer = spawn(FLYER, 1.5, 0, 5.5);
        double[] highest = {0};
        // Keeps the highest Y seen and always answers true, since the maximum starts at 0 and
        // never falls.
        go(flyer, 9.5, 2, 5.5, f -> (highest[0] = Math.max(highest[0], f.getY())) >= 0);
        assertTrue(highest[0] > 5.0, "over the wall top: " + highest[0]);
        assertTrue(flyer.position().distanceTo(new Vec3(9.5, 2, 5.5)) < 1.0, flyer.toString());
    }

    @Test
    void swimmerRisesToATargetInThePoolAndStaysInTheWater() throws Exception {
        fill(20, -1, -2, 40, 3, 8, STONE);
        // Water fills x 22..36, y 0..3, z 0..6 inside stone, so the target at y 3 lies in the top
        // water layer.
        fill(22, 0, 0, 36, 3, 6, WATER);
        Swimmer swimmer = spawn(SWIMMER, 23.5, 0, 3.5);
        // isInWater is checked after every tick, so any tick out of water fails the test.
        go(swimmer, 34.5, 3, 3.5, SmartAnimalBase::isInWater);
        assertTrue(swimmer.position().distanceTo(new Vec3(34.5, 3, 3.5)) < 1.0, swimmer.toString());
    }

    @Test
    void amphibianWalksSwimsAcrossAndClimbsOutOnTheFarBank() throws Exception {
        fill(50, -1, 0, 70, 2, 6, STONE);
        // Ground is solid up to y 2, so land is walked at y 3, with a pool carved over x 56..62, z
        // 1..5, y 0..2. The test expects the amphibian to have been in water at some tick and to
        // end dry within a block of x 66.5.
        fill(56, 0, 1, 62, 2, 5, WATER);
        Amphibian amphibian = spawn(AMPHIBIAN, 51.5, 3, 3.5);
        boolean[] swam = {false};
        // Records whether the amphibian was ever in water and always answers true.
        go(amphibian, 66.5, 3, 3.5, a -> (swam[0] |= a.isInWater()) || true);
        assertTrue(swam[0]);
        assertFalse(amphibian.isInWater());
        assertTrue(amphibian.position().distanceTo(new Vec3(66.5, 3, 3.5)) < 1.0, amphibian.toString());
    }

    static TravelersNode[] neighbors(TravelersNodeEvaluator evaluator, SmartAnimalBase mob) {
        // Prepares the evaluator on a region 8 blocks each way from the mob and asks for its start
        // node's neighbours. getNeighbors returns how many it wrote, so copyOf trims the unused
        // slots of the 64.
        evaluator.prepare(new PathNavigationRegion(start.level, mob.blockPosition().offset(-8, -8, -8), mob.blockPosition().offset(8, 8, 8)), mob);
        TravelersNode[] out = new TravelersNode[64];
        return Arrays.copyOf(out, evaluator.getNeighbors(out, evaluator.getStart()));
    }

    static boolean has(TravelersNode[] nodes, int x, int y, int z) {
        return Arrays.stream(nodes).anyMatch(n -> n.x == x && n.y == y && n.z == z);
    }

    @Test
    void flyNodeIntoASolidBlockAndTheDiagonalOverItAreRefused() {
        fill(100, -1, 0, 104, -1, 4, STONE);
        Flyer flyer = spawn(FLYER, 102.5, 0, 2.5);
        TravelersNode[] open = neighbors(new TravelersFlyNodeEvaluator(), flyer);
        // In open air, the node east of the flyer and the one diagonally up over it are both
        // offered.
        assertTrue(has(open, 103, 0, 2) && has(open, 103, 1, 2));
        // With stone at (103, 0, 2), neither of those is offered, while west and straight up still
        // are.
        start.level.setBlock(new BlockPos(103, 0, 2), STONE, 3);
        TravelersNode[] blocked = neighbors(new TravelersFlyNodeEvaluator(), flyer);
        assertFalse(has(blocked, 103, 0, 2) || has(blocked, 103, 1, 2));
        assertTrue(has(blocked, 101, 0, 2) && has(blocked, 102, 1, 2));
    }

    @Test
    void onlyABreachingSwimmersPathLeavesTheWater() throws Exception {
        fill(120, -1, 0, 128, -1, 6, STONE);
        fill(121, 0, 1, 127, 1, 5, WATER);
        for (TravelersAnimal<? extends Swimmer> species : List.of(SWIMMER, BREACHER)) {
            Swimmer swimmer = spawn(species, 122.5, 0.5, 3.5);
            CompletableFuture<TravelersPath> search = swimmer.getNavigationController().moveTo(126.5, 2, 3.5, 0);
            for (int tick = 0; tick < 200 && !search.isDone(); tick++) {
                Thread.sleep(2);
                start.tick();
            }
            // Water is two deep, y 0..1, so a node above y 1 is out of the water; only the
            // breacher's path is expected to have one.
            assertEquals(species == BREACHER, search.get().getNodes().stream().anyMatch(node -> node.y > 1), species.getAnimalAttributes().getAnimalName());
            swimmer.discard();
        }
    }

    @Test
    void amphibiousEvaluatorCostsDeepWaterMoreOnlyWhenPreferringShallow() {
        // The extra 1 is expected only when the pool lies more than 10 below sea level. At sea - 5
        // the two evaluators must agree, and at y 0 the case follows from this level's sea level.
        int sea = start.level.getSeaLevel();
        for (int y : new int[]{0, sea - 5}) {
            // The second round fills a new pool at the same x and z but at sea - 5; the first pool
            // stays in place.
            fill(140, y - 1, 0, 146, y - 1, 6, STONE);
            fill(141, y, 1, 145, y + 2, 5, WATER);
            Amphibian amphibian = spawn(AMPHIBIAN, 143.5, y + 1, 3.5);
            // Compares the highest cost malus among the start's neighbours for the
            // shallow-preferring evaluator and the plain one.
            float shallow = (float) Arrays.stream(neighbors(new TravelersAmphibiousNodeEvaluator(true), amphibian)).mapToDouble(n -> n.costMalus).max().orElseThrow();
            float plain = (float) Arrays.stream(neighbors(new TravelersAmphibiousNodeEvaluator(false), amphibian)).mapToDouble(n -> n.costMalus).max().orElseThrow();
            assertEquals(y < sea - 10 ? plain + 1.0F : plain, shallow, "water at y " + y);
            amphibian.discard();
        }
    }

    @Test
    void swimControlSwimsAtTheSpeedAsked() {
        fill(160, -1, -1, 190, 2, 5, STONE);
        fill(161, 0, 0, 189, 1, 4, WATER);
        Swimmer full = spawn(SWIMMER, 161.5, 0.5, 1.5);
        Swimmer half = spawn(SWIMMER, 161.5, 0.5, 3.5);
        for (Swimmer swimmer : List.of(full, half)) {
            // A frozen navigation leaves the control to follow the wanted position alone.
            swimmer.getNavigationController().setFrozen(true);
            swimmer.getMoveController().setWantedPosition(189.5, 0.5, swimmer.getZ(), swimmer == full ? 1.0 : 0.5);
        }
        double fullFrom = full.getX(), halfFrom = half.getX();
        start.tick(40);
        // After 40 ticks the half-speed swimmer must have covered under 0.75 of the full-speed
        // one's distance, a margin rather than an exact half.
        assertTrue(half.getX() - halfFrom < 0.75 * (full.getX() - fullFrom), half + " against " + full);
        full.discard();
        half.discard();
    }

    @Test
    void swimEvaluatorChargesAnAirNodeOnceHoweverOftenItIsReached() {
        fill(220, -1, 0, 226, -1, 6, STONE);
        fill(221, 0, 1, 225, 1, 5, WATER);
        Breacher breacher = spawn(BREACHER, 223.5, 0.5, 3.5);
        TravelersSwimNodeEvaluator evaluator = new TravelersSwimNodeEvaluator(true);
        evaluator.prepare(new PathNavigationRegion(start.level, new BlockPos(215, -5, -5), new BlockPos(231, 5, 11)), breacher);
        TravelersNode[] out = new TravelersNode[64];
        // (223, 2, 3), above the water, is a neighbour both of (223, 1, 3) below it and of (224,
        // 2, 3) beside it. Both calls go through one prepared evaluator, whose node map keeps that
        // node under createHash.
        evaluator.getNeighbors(out, new TravelersNode(223, 1, 3));
        evaluator.getNeighbors(out, new TravelersNode(224, 2, 3));
        // After being reached twice, its malus must be the breach malus plus 8 once, not twice.
        assertEquals(breacher.getPathfindingMalus(TravelersPathType.BREACH) + 8.0F, evaluator.getNodes().get(TravelersNode.createHash(223, 2, 3)).costMalus);
        breacher.discard();
    }
}
