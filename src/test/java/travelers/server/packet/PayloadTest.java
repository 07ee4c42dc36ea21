/*
 * Runs the shake-camera and path-debug payloads through their registered codecs, and follows a
 * shake from the server side through to the client's camera. boot starts a client-side environment
 * and places stone under the origin so the player can stand on it. Before each test, clearShakes
 * empties the handler's static shake list and puts the player back at ORIGIN. The tests then read
 * that list and the yaw, pitch and FOV offsets that frame gets back from the posted camera events.
 */
package travelers.server.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleMod;
import example.NeoForgeStart;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import travelers.TravelersMain;
import travelers.client.misc.CameraShakeHandler;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersShakeCamera;
import travelers.util.TravelersAzure;
import travelers.util.helper.TravelersPacketDistributor;

class PayloadTest {
    static NeoForgeStart start;
    /**
     * The same point the player is reset to, one block above the stone at the block origin.
     */
    static final Vector3f ORIGIN = new Vector3f(0.5F, 1F, 0.5F);

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.CLIENT, TravelersMain.class, ExampleMod.class);
        // The stone gives the player something to land on at y 1 for the on-ground checks in the
        // camera test.
        Minecraft.getInstance().level.setBlock(BlockPos.ZERO, Blocks.STONE.defaultBlockState(), 3);
    }

    @BeforeEach
    void clearShakes() {
        // The shake list is static and is filled by every test, so it has to be emptied between
        // them.
        CameraShakeHandler.shakes.clear();
        Minecraft.getInstance().player.setPos(0.5, 1, 0.5);
    }

    @SuppressWarnings("unchecked")
    static <T extends CustomPacketPayload> T roundTrip(T payload) {
        var codec = PayloadRegistrar.getRegistration((CustomPacketPayload.Type<T>) payload.type()).codec();
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, payload);
        T copy = codec.decode(buffer);
        assertFalse(buffer.isReadable());
        return copy;
    }

    @Test
    void shakeCameraRoundTrips() {
        TravelersShakeCamera copy = roundTrip(new TravelersShakeCamera(true, 4F, 40, 20F, new Vector3f(1F, 2F, 3F)));
        assertEquals(List.of(true, 4F, 40, 20F, new Vector3f(1F, 2F, 3F)), List.of(copy.groundCheck(), copy.strength(), copy.length(), copy.shakeDistance(), copy.vector3f()));
    }

    @Test
    void pathFindingDebugRoundTripsWithNullAndSetTarget() {
        List<TravelersNode> nodes = List.of(new TravelersNode(0, 0, 0), new TravelersNode(1, 0, 0));
        // Sets a non-default type and f on one node so the test can show these per-node fields
        // survive the trip.
        nodes.get(1).type = TravelersPathType.WATER;
        nodes.get(1).f = 2.5F;
        TravelersPath path = new TravelersPath(nodes, new BlockPos(2, 0, 0), true);
        path.setNextNodeIndex(1);
        // Round-trips once with no final target and once with one, so both cases of the optional
        // field get encoded.
        for (BlockPos target : new BlockPos[]{null, new BlockPos(2, 0, 0)}) {
            TravelersPathFindingDebug copy = roundTrip(new TravelersPathFindingDebug(7, path, 1.5F, target));
            assertEquals(List.of(7, 1.5F, 1, new BlockPos(2, 0, 0), true, nodes), List.of(copy.entityId(), copy.maxNodeDistance(),
                    copy.path().getNextNodeIndex(), copy.path().getTarget(), copy.path().isReached(), copy.path().getNodes()));
            assertEquals(TravelersPathType.WATER, copy.path().getNodes().get(1).type);
            assertEquals(2.5F, copy.path().getNodes().get(1).f);
            assertEquals(path.getDebugData().targetNodes(), copy.path().getDebugData().targetNodes());
            assertEquals(target, copy.finalTarget());
        }
    }

    @Test
    void shakeFromServerReachesClientWithFalloff() {
        // The player stands 10 blocks from ORIGIN, half of the 20-block shake distance. With
        // strength 4 the expected strength is 4 × 0.5 × 0.75 = 1.5, and 40 ticks become 30.
        Minecraft.getInstance().player.setPos(10.5, 1, 0.5);
        TravelersPacketDistributor.sendToPlayer(start.player, new TravelersShakeCamera(false, 4F, 40, 20F, ORIGIN));
        assertEquals(1, CameraShakeHandler.shakes.size());
        assertEquals(4F * 0.5F * 0.75F, CameraShakeHandler.shakes.get(0).strength, 1e-6);
        assertEquals(30, CameraShakeHandler.shakes.get(0).ticks);
        // To the players tracking an entity: the one server player near it.
        var deer = (example.ExampleAnimal) ExampleMod.DEER.getEntityType().get().create(start.level);
        start.level.addFreshEntity(deer);
        // The shake is counted after the send returns, so it reaches the client list before the
        // deer is discarded.
        TravelersPacketDistributor.sendToPlayersTrackingEntity(deer, new TravelersShakeCamera(true, 2F, 10, 20F, ORIGIN));
        deer.discard();
        assertEquals(2, CameraShakeHandler.shakes.size());
        assertTrue(CameraShakeHandler.shakes.get(1).checkForGround);
        // At the shake distance or beyond nothing is added.
        Minecraft.getInstance().player.setPos(20.5, 1, 0.5);
        CameraShakeHandler.startShake(false, 4F, 20F, 40, ORIGIN);
        assertEquals(2, CameraShakeHandler.shakes.size());
    }

    @Test
    void configFileTurnsShakeOff() throws Exception {
        Path file = Path.of("config", "travelerslib.json");
        // The config file is saved here and written back in the finally block, then re-read, so
        // later tests see the setting as it was.
        String original = Files.readString(file);
        try {
            CameraShakeHandler.startShake(false, 4F, 20F, 40, ORIGIN);
            Files.writeString(file, "{\"screenShake\": false}");
            TravelersAzure.init();
            CameraShakeHandler.startShake(false, 4F, 20F, 40, ORIGIN);
            // The list must be empty after the re-read, so the shake added before the rewrite does
            // not stay in it either.
            assertTrue(CameraShakeHandler.shakes.isEmpty());
        } finally {
            Files.writeString(file, original);
            TravelersAzure.init();
        }
    }

    /**
     * Posts a yaw-and-pitch event and a FOV event with base values 90, 10 and 70 for a camera at
     * the player. It returns only the amounts the shake handlers added to those values.
     */
    static float[] frame() {
        Camera camera = new Camera();
        camera.setup(Minecraft.getInstance().level, Minecraft.getInstance().player, false, false, 1F);
        var angles = new ViewportEvent.ComputeCameraAngles(camera, 90F, 10F);
        var fov = new ViewportEvent.ComputeFov(camera, 70.0);
        start.gameBus.post(angles);
        start.gameBus.post(fov);
        return new float[]{angles.getYaw() - 90F, angles.getPitch() - 10F, (float) fov.getFOV() - 70F};
    }

    @Test
    void cameraEventsApplyTheStrongestShakeAndAgeIt() {
        Entity player = Minecraft.getInstance().player;
        // The half-block drop lands the player on the stone so onGround is true for the
        // ground-checked shake.
        player.move(MoverType.SELF, new Vec3(0, -0.5, 0));
        assertTrue(player.onGround());
        // A weak shake that lasts 3 ticks and a strong, ground-checked shake of strength 8 that
        // lasts 40. On the ground the offsets stay within 2, 2 and 4, and the largest yaw offset
        // goes above 1, which the weak shake alone cannot reach (its bound is 0.25). So the
        // strongest shake is the one applied.
        CameraShakeHandler.startShake(false, 1F, 20F, 3, ORIGIN);
        CameraShakeHandler.startShake(true, 8F, 20F, 40, ORIGIN);
        float largest = 0;
        for (int i = 0; i < 200; i++) {
            float[] offsets = frame();
            assertTrue(Math.abs(offsets[0]) <= 2F && Math.abs(offsets[1]) <= 2F && Math.abs(offsets[2]) <= 4F);
            largest = Math.max(largest, Math.abs(offsets[0]));
        }
        assertTrue(largest > 1F);
        // Airborne: the ground-checked shake is skipped, the other one still applies.
        player.setPos(0.5, 5, 0.5);
        // Starting from y 5, a small downward move leaves the player in the air, so onGround is
        // false.
        player.move(MoverType.SELF, new Vec3(0, -0.1, 0));
        for (int i = 0; i < 200; i++) {
            float[] offsets = frame();
            // Only the strength-1 shake applies now, and the bounds shrink to 0.25 and 0.5, an
            // eighth of the strength-8 bounds.
            assertTrue(Math.abs(offsets[0]) <= 0.25F && Math.abs(offsets[2]) <= 0.5F);
        }
        // After two ticks both shakes remain; the third tick ends the 3-tick shake. The
        // ground-checked one is still skipped in the air, so the offsets come back as exactly
        // zero.
        start.tick(2);
        assertEquals(2, CameraShakeHandler.shakes.size());
        start.tick();
        assertEquals(1, CameraShakeHandler.shakes.size());
        float[] offsets = frame();
        assertEquals(0F, offsets[0]);
        assertEquals(0F, offsets[2]);
    }
}
