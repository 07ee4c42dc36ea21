package travelers.server.animal.entity.pathingsystem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.function.Predicate;

import example.ExampleMod;
import example.NeoForgeStart;
import example.OtherNavigationDemo;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.node.TravelersAmphibiousNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersFlyNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.TravelersSwimNodeEvaluator;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;

class OtherNavigationTest {
    static NeoForgeStart start;
    static final BlockState STONE = Blocks.STONE.defaultBlockState();
    static final BlockState WATER = Blocks.WATER.defaultBlockState();

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.DEDICATED_SERVER, TravelersMain.class, ExampleMod.class);
    }

    static void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) start.level.setBlock(new BlockPos(x, y, z), state, 3);
    }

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
        for (int tick = 0; tick < 900 && (tick < 5 || !animal.getNavigationController().isDone()); tick++) {
            if (animal.getNavigationController().isLookingForPath()) Thread.sleep(2);
            start.tick();
            assertTrue(everyTick.test(animal), "at tick " + tick + ": " + animal);
        }
    }

    @Test
    void flyerFliesOverAWallToATargetInTheAir() throws Exception {
        fill(0, -1, 0, 12, -1, 10, STONE);
        fill(5, 0, 0, 5, 4, 10, STONE);
        OtherNavigationDemo.Flyer flyer = spawn(OtherNavigationDemo.FLYER, 1.5, 0, 5.5);
        double[] highest = {0};
        go(flyer, 9.5, 2, 5.5, f -> (highest[0] = Math.max(highest[0], f.getY())) >= 0);
        assertTrue(highest[0] > 5.0, "over the wall top: " + highest[0]);
        assertTrue(flyer.position().distanceTo(new Vec3(9.5, 2, 5.5)) < 1.0, flyer.toString());
    }

    @Test
    void swimmerRisesToATargetInThePoolAndStaysInTheWater() throws Exception {
        fill(20, -1, -2, 40, 3, 8, STONE);
        fill(22, 0, 0, 36, 3, 6, WATER);
        OtherNavigationDemo.Swimmer swimmer = spawn(OtherNavigationDemo.SWIMMER, 23.5, 0, 3.5);
        go(swimmer, 34.5, 3, 3.5, SmartAnimalBase::isInWater);
        assertTrue(swimmer.position().distanceTo(new Vec3(34.5, 3, 3.5)) < 1.0, swimmer.toString());
    }

    @Test
    void amphibianWalksSwimsAcrossAndClimbsOutOnTheFarBank() throws Exception {
        fill(50, -1, 0, 70, 2, 6, STONE);
        fill(56, 0, 1, 62, 2, 5, WATER);
        OtherNavigationDemo.Amphibian amphibian = spawn(OtherNavigationDemo.AMPHIBIAN, 51.5, 3, 3.5);
        boolean[] swam = {false};
        go(amphibian, 66.5, 3, 3.5, a -> (swam[0] |= a.isInWater()) || true);
        assertTrue(swam[0]);
        assertFalse(amphibian.isInWater());
        assertTrue(amphibian.position().distanceTo(new Vec3(66.5, 3, 3.5)) < 1.0, amphibian.toString());
    }

    static TravelersNode[] neighbors(TravelersNodeEvaluator evaluator, SmartAnimalBase mob) {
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
        OtherNavigationDemo.Flyer flyer = spawn(OtherNavigationDemo.FLYER, 102.5, 0, 2.5);
        TravelersNode[] open = neighbors(new TravelersFlyNodeEvaluator(), flyer);
        assertTrue(has(open, 103, 0, 2) && has(open, 103, 1, 2));
        start.level.setBlock(new BlockPos(103, 0, 2), STONE, 3);
        TravelersNode[] blocked = neighbors(new TravelersFlyNodeEvaluator(), flyer);
        assertFalse(has(blocked, 103, 0, 2) || has(blocked, 103, 1, 2));
        assertTrue(has(blocked, 101, 0, 2) && has(blocked, 102, 1, 2));
    }

    @Test
    void swimNodeOutOfTheWaterIsRefusedUnlessBreaching() {
        fill(120, -1, 0, 126, -1, 6, STONE);
        fill(121, 0, 1, 125, 1, 5, WATER);
        OtherNavigationDemo.Swimmer swimmer = spawn(OtherNavigationDemo.SWIMMER, 123.5, 1.0, 3.5);
        assertTrue(has(neighbors(new TravelersSwimNodeEvaluator(false), swimmer), 123, 0, 3));
        assertFalse(has(neighbors(new TravelersSwimNodeEvaluator(false), swimmer), 123, 2, 3));
        assertTrue(has(neighbors(new TravelersSwimNodeEvaluator(true), swimmer), 123, 2, 3));
    }

    @Test
    void amphibiousEvaluatorCostsDeepWaterMoreOnlyWhenPreferringShallow() {
        int sea = start.level.getSeaLevel();
        for (int y : new int[]{0, sea - 5}) {
            fill(140, y - 1, 0, 146, y - 1, 6, STONE);
            fill(141, y, 1, 145, y + 2, 5, WATER);
            OtherNavigationDemo.Amphibian amphibian = spawn(OtherNavigationDemo.AMPHIBIAN, 143.5, y + 1, 3.5);
            float shallow = (float) Arrays.stream(neighbors(new TravelersAmphibiousNodeEvaluator(true), amphibian)).mapToDouble(n -> n.costMalus).max().orElseThrow();
            float plain = (float) Arrays.stream(neighbors(new TravelersAmphibiousNodeEvaluator(false), amphibian)).mapToDouble(n -> n.costMalus).max().orElseThrow();
            assertEquals(y < sea - 10 ? plain + 1.0F : plain, shallow, "water at y " + y);
            amphibian.discard();
        }
    }
}
