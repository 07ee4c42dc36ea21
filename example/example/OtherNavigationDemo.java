package example;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.TravelersAnimalRegistry;
import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.control.TravelersAmphibiousMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersFlyingMoveControl;
import travelers.server.animal.entity.pathingsystem.control.TravelersSmoothSwimMoveControl;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAmphibiousNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersAquaticNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersFlyingNavigation;
import travelers.server.animal.entity.pathingsystem.navigation.TravelersPathNavigation;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.animal.entity.pathingsystem.vanilla.TLAirAndWaterRandomPos;
import travelers.server.animal.entity.pathingsystem.vanilla.TLAirRandomPos;
import travelers.server.animal.entity.pathingsystem.vanilla.TLHoverRandomPos;
import travelers.server.animal.obj.TravelersAnimalAttributes;

/**
 * Flying, aquatic and amphibious navigation as the library's caller uses them: a flyer, a swimmer
 * and an amphibian, each with its navigation and move control, in the area x 900..960 of the
 * shared level.
 */
public final class OtherNavigationDemo {
    private static final String P = "[OtherNavigationDemo] ";
    public static TravelersAnimal<Flyer> FLYER;
    public static TravelersAnimal<Swimmer> SWIMMER;
    public static TravelersAnimal<Amphibian> AMPHIBIAN;

    /** A bird: flying navigation and move control; as a flying animal it has no gravity. */
    public static class Flyer extends SmartAnimalBase {
        public Flyer(EntityType<? extends PathfinderMob> entityType, Level level) {
            super(entityType, level);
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
            this.setPathfindingMalus(TravelersPathType.WATER, 0.0F);
        }

        @Override
        protected boolean canRunInWater() {
            return true;
        }

        @Override
        protected TravelersPathNavigation createNavigationController(Level level) {
            return new TravelersAquaticNavigation(this, level, false);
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
            return new TravelersAmphibiousNavigation(this, level, true);
        }
    }

    /** Called from ExampleMod's constructor: the three species of this demo. */
    static void registerSpecies() {
        FLYER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Flyer>("sparrow", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(Flyer::new).setCategory(MobCategory.CREATURE).setDimensions(0.5, 0.5).setMovementSpeed(0.5))));
        SWIMMER = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Swimmer>("carp", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(Swimmer::new).setCategory(MobCategory.CREATURE).setDimensions(0.5, 0.4).setMovementSpeed(0.5))));
        AMPHIBIAN = TravelersAnimalRegistry.register(new TravelersAnimal<>(new TravelersAnimalAttributes<Amphibian>("newt", "examplemod")
                .setEntityAttributeProperties(properties -> properties.setFactory(Amphibian::new).setCategory(MobCategory.CREATURE).setDimensions(0.6, 0.5).setMovementSpeed(0.3).setFollowRange(32))));
    }

    public static void run(NeoForgeStart start) throws Exception {
        Level level = start.level;
        List<Entity> spawned = new ArrayList<>();
        BlockState stone = Blocks.STONE.defaultBlockState();
        BlockState water = Blocks.WATER.defaultBlockState();
        GroundNavigationDemo.fill(level, 900, -1, -5, 960, -1, 30, stone);

        // 1. Flyer: a wall (x 906, z 0..10, five high) between it and a target in the air.
        GroundNavigationDemo.fill(level, 906, 0, 0, 906, 4, 10, stone);
        Flyer flyer = spawn(start, spawned, FLYER, 902.5, 0.0, 5.5);
        double[] highest = {0.0};
        TravelersPath path = walk(start, flyer, () -> flyer.getNavigationController().moveTo(910.5, 2.0, 5.5, 1), 600,
                () -> highest[0] = Math.max(highest[0], flyer.getY()));
        System.out.println(P + "flyer: path " + nodes(path) + ", reaches " + (path != null && path.canReach())
                + "; highest y " + String.format("%.2f", highest[0]) + " (wall top y 5); flyer at " + fmt(flyer.position()) + ", "
                + String.format("%.2f", flyer.position().distanceTo(new Vec3(910.5, 2.0, 5.5))) + " from the target (910.5, 2, 5.5), no gravity " + flyer.isNoGravity()
                + ", navigation done " + flyer.getNavigationController().isDone());
        // Random targets picked for a second flyer (a fresh navigation) north of the wall; it flies to the hover target.
        Flyer hoverer = spawn(start, spawned, FLYER, 906.5, 0.0, 16.5);
        Vec3 air = null;
        for (int i = 0; i < 20 && air == null; i++) air = TLAirRandomPos.getPosTowards(hoverer, 4, 3, 2, new Vec3(906.5, 3, 28.5), Math.PI / 4);
        Vec3 hover = null;
        for (int i = 0; i < 20 && hover == null; i++) hover = TLHoverRandomPos.getPos(hoverer, 4, 3, 0.0, 1.0, (float) (Math.PI / 2), 3, 1);
        Vec3 hoverTarget = hover;
        if (hoverTarget != null) walk(start, hoverer, () -> hoverer.getNavigationController().moveTo(hoverTarget.x, hoverTarget.y, hoverTarget.z, 1), 600, () -> {});
        System.out.println(P + "TLAirRandomPos toward (906.5, 3, 28.5) gave " + fmt(air) + " in " + block(level, air) + "; TLHoverRandomPos gave " + fmt(hover)
                + " in " + block(level, hover) + " over " + block(level, hover == null ? null : hover.subtract(0, 1, 0))
                + (hover == null ? "" : ", the flyer flew there: now " + String.format("%.2f", hoverer.position().distanceTo(hover)) + " from it"));

        // 2. Swimmer: raised ground (x 913..945, top y 3) with a pool dug in it (x 915..935, z 0..8, water y 0..2).
        GroundNavigationDemo.fill(level, 913, 0, -2, 945, 2, 30, stone);
        GroundNavigationDemo.fill(level, 915, 0, 0, 935, 2, 8, water);
        Swimmer swimmer = spawn(start, spawned, SWIMMER, 917.5, 0.5, 4.5);
        boolean[] leftWater = {false};
        path = walk(start, swimmer, () -> swimmer.getNavigationController().moveTo(932.5, 2.0, 6.5, 1), 600,
                () -> leftWater[0] |= !swimmer.isInWater());
        System.out.println(P + "swimmer: path " + nodes(path) + ", reaches " + (path != null && path.canReach()) + "; swimmer at " + fmt(swimmer.position())
                + ", " + String.format("%.2f", swimmer.position().distanceTo(new Vec3(932.5, 2.0, 6.5))) + " from the target (932.5, 2, 6.5), left the water " + leftWater[0]);
        // A target on the bank above the pool: without breaching the path ends in the water.
        path = walk(start, swimmer, () -> swimmer.getNavigationController().moveTo(920.5, 3.0, 10.5, 1), 600,
                () -> leftWater[0] |= !swimmer.isInWater());
        System.out.println(P + "swimmer told to the bank (920.5, 3, 10.5): path " + nodes(path) + ", reaches " + (path != null && path.canReach())
                + "; swimmer at " + fmt(swimmer.position()) + ", left the water " + leftWater[0]);
        Vec3 inWater = null;
        for (int i = 0; i < 20 && inWater == null; i++) inWater = TLAirAndWaterRandomPos.getPos(swimmer, 4, 2, -1);
        System.out.println(P + "TLAirAndWaterRandomPos for the swimmer gave " + fmt(inWater) + " in " + block(level, inWater));

        // 3. Amphibian: from the near bank across a second pool (x 922..930, z 18..22, water y 0..2) to the far bank.
        GroundNavigationDemo.fill(level, 922, 0, 18, 930, 2, 22, water);
        Amphibian amphibian = spawn(start, spawned, AMPHIBIAN, 916.5, 3.0, 20.5);
        boolean[] swam = {false};
        double[] firstWet = {Double.NaN};
        double[] lastWet = {Double.NaN};
        path = walk(start, amphibian, () -> amphibian.getNavigationController().moveTo(933.5, 3.0, 20.5, 1), 900, () -> {
            if (amphibian.isInWater()) {
                swam[0] = true;
                if (Double.isNaN(firstWet[0])) firstWet[0] = amphibian.getX();
                lastWet[0] = amphibian.getX();
            }
        });
        start.tick(10);
        System.out.println(P + "amphibian: path " + nodes(path) + ", reaches " + (path != null && path.canReach()) + "; in water from x "
                + String.format("%.2f", firstWet[0]) + " to x " + String.format("%.2f", lastWet[0]) + ", now at " + fmt(amphibian.position())
                + " on ground " + amphibian.onGround() + ", " + String.format("%.2f", amphibian.position().distanceTo(new Vec3(933.5, 3.0, 20.5))) + " from the target (933.5, 3, 20.5)");

        spawned.forEach(Entity::discard);
        start.tick();
    }

    private static <T extends SmartAnimalBase> T spawn(NeoForgeStart start, List<Entity> spawned, TravelersAnimal<T> species, double x, double y, double z) {
        @SuppressWarnings("unchecked")
        T animal = (T) species.getEntityType().get().create(start.level);
        animal.setPos(x, y, z);
        start.level.addFreshEntity(animal);
        spawned.add(animal);
        start.tick(2);
        return animal;
    }

    /**
     * Gives the order, then ticks the level (waiting a little while the search runs on its
     * executor) until the navigation is done; returns the path followed.
     */
    private static TravelersPath walk(NeoForgeStart start, SmartAnimalBase animal, Runnable order, int maxTicks, Runnable eachTick) throws InterruptedException {
        TravelersPathNavigation navigation = animal.getNavigationController();
        TravelersPath old = navigation.getPath();
        order.run();
        TravelersPath path = null;
        for (int tick = 0; tick < maxTicks && (path == null || !navigation.isDone()); tick++) {
            if (navigation.isLookingForPath()) Thread.sleep(2);
            start.tick();
            eachTick.run();
            if (path == null && navigation.getPath() != old) path = navigation.getPath();
        }
        return path;
    }

    private static String nodes(TravelersPath path) {
        if (path == null) return "none";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < path.getNodeCount(); i++) {
            BlockPos pos = path.getNode(i).asBlockPos();
            out.append(i == 0 ? "" : " ").append("(").append(pos.getX()).append(",").append(pos.getY()).append(",").append(pos.getZ()).append(")");
        }
        return out.toString();
    }

    private static String block(Level level, Vec3 pos) {
        return pos == null ? "-" : level.getBlockState(BlockPos.containing(pos)).getBlock().toString();
    }

    private static String fmt(Vec3 pos) {
        return pos == null ? "none" : String.format("(%.2f, %.2f, %.2f)", pos.x, pos.y, pos.z);
    }
}
