package example;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.joml.Vector3f;

import travelers.client.misc.CameraShakeHandler;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersPathType;
import travelers.server.packet.obj.TravelersGetBonePos;
import travelers.server.packet.obj.TravelersPathFindingDebug;
import travelers.server.packet.obj.TravelersRecordEntityBoneSync;
import travelers.server.packet.obj.TravelersShakeCamera;
import travelers.util.TravelersAzure;
import travelers.util.helper.TravelersPacketDistributor;

/**
 * Issue 9: the four payloads through their registered codecs, a camera shake sent from the server
 * to the client and applied to a frame, and the config file read back. Area x 600..660.
 */
public final class PayloadDemo {

    public static void run(NeoForgeStart start) throws Exception {
        // Every payload through the codec it was registered with.
        ResourceLocation deer = ResourceLocation.fromNamespaceAndPath("examplemod", "deer");
        String uuid = UUID.randomUUID().toString();
        roundTrip(new TravelersGetBonePos(deer, uuid));
        roundTrip(new TravelersRecordEntityBoneSync(deer, uuid, new Vector3f(600.5F, 1.25F, -3F), "head"));
        roundTrip(new TravelersShakeCamera(true, 4F, 40, 20F, new Vector3f(610.5F, 0F, 0.5F)));
        roundTrip(new TravelersPathFindingDebug(7, path(), 1.5F, null));
        roundTrip(new TravelersPathFindingDebug(7, path(), 1.5F, new BlockPos(603, 0, 0)));

        // A shake sent from the server reaches the client; the local player is 10 blocks from it.
        Minecraft mc = Minecraft.getInstance();
        for (int x = 600; x <= 630; x++) {
            mc.level.setBlock(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState(), 3);
            start.level.setBlock(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        }
        Vec3 playerHome = mc.player.position();
        boolean playerOnGround = mc.player.onGround();
        mc.player.setPos(620.5, 0.5, 0.5);
        mc.player.move(MoverType.SELF, new Vec3(0, -1, 0));
        CameraShakeHandler.shakes.clear();
        TravelersPacketDistributor.sendToPlayer(start.player, new TravelersShakeCamera(false, 4F, 40, 20F, new Vector3f(610.5F, 0F, 0.5F)));
        CameraShakeHandler.ShakeInstance shake = CameraShakeHandler.shakes.get(0);
        System.out.println("[PayloadDemo] shake strength 4 length 40 distance 20 from 10 blocks, intensity " + TravelersAzure.config.screenShakeIntensity
                + ": client shake strength " + shake.strength + " ticks " + shake.ticks);

        // To the players tracking an entity: a second player in the area, 5 blocks from the entity.
        ServerPlayer watcher = new ServerPlayer(start.server, start.level, new BlockPos(615, 0, 0));
        start.level.addFreshEntity(watcher);
        ExampleAnimal animal = (ExampleAnimal) ExampleMod.DEER.getEntityType().get().create(start.level);
        animal.setPos(610.5, 0, 0.5);
        start.level.addFreshEntity(animal);
        TravelersPacketDistributor.sendToPlayersTrackingEntity(animal, new TravelersShakeCamera(true, 2F, 10, 20F, new Vector3f(610.5F, 0F, 0.5F)));
        System.out.println("[PayloadDemo] sent to the players tracking the deer: client shakes now " + describe());

        // One frame: the strongest shake moves yaw, pitch and FOV; ground-checked ones wait while airborne.
        frame(start, "on the ground");
        start.tick(3);
        System.out.println("[PayloadDemo] after 3 client ticks: " + describe());
        mc.player.setPos(620.5, 5, 0.5);
        mc.player.move(MoverType.SELF, new Vec3(0, -0.1, 0));
        frame(start, "in the air");
        start.tick(30);
        System.out.println("[PayloadDemo] after 30 more client ticks: " + describe());

        // The config file: shake turned off, then an intensity out of range.
        Path file = Path.of("config", "travelerslib.json");
        String original = Files.readString(file);
        TravelersPacketDistributor.sendToPlayer(start.player, new TravelersShakeCamera(false, 4F, 40, 20F, new Vector3f(610.5F, 0F, 0.5F)));
        Files.writeString(file, "{\"screenShake\": false, \"screenShakeIntensity\": 0.5}");
        TravelersAzure.init();
        System.out.println("[PayloadDemo] file with screenShake false read back: screenShake=" + TravelersAzure.config.screenShake + "; shakes before " + CameraShakeHandler.shakes.size());
        TravelersPacketDistributor.sendToPlayer(start.player, new TravelersShakeCamera(false, 4F, 40, 20F, new Vector3f(610.5F, 0F, 0.5F)));
        System.out.println("[PayloadDemo] shake sent with shake off: shakes after " + CameraShakeHandler.shakes.size());
        Files.writeString(file, "{\"screenShake\": true, \"screenShakeIntensity\": 5}");
        TravelersAzure.init();
        System.out.println("[PayloadDemo] file with screenShakeIntensity 5 read back as " + TravelersAzure.config.screenShakeIntensity
                + "; file now " + Files.readString(file).replaceAll("\\s+", " "));

        Files.writeString(file, original);
        TravelersAzure.init();
        CameraShakeHandler.shakes.clear();
        mc.player.setPos(playerHome);
        mc.player.setOnGround(playerOnGround);
        animal.discard();
        watcher.discard();
        start.tick();
    }

    private static TravelersPath path() {
        List<TravelersNode> nodes = new java.util.ArrayList<>();
        for (int i = 0; i < 3; i++) {
            TravelersNode node = new TravelersNode(600 + i, 0, 0);
            node.type = TravelersPathType.WALKABLE;
            node.walkedDistance = i;
            node.f = 3 - i;
            nodes.add(node);
        }
        TravelersPath path = new TravelersPath(nodes, new BlockPos(603, 0, 0), true);
        path.setNextNodeIndex(1);
        return path;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void roundTrip(T payload) {
        PayloadRegistrar.Registration<T> registration = PayloadRegistrar.getRegistration((CustomPacketPayload.Type<T>) payload.type());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        int bytes = buffer.readableBytes();
        T copy = registration.codec().decode(buffer);
        String sent = fields(payload);
        String read = fields(copy);
        System.out.println("[PayloadDemo] " + payload.type().id() + " " + bytes + " bytes, " + buffer.readableBytes() + " left, fields equal "
                + sent.equals(read) + ": " + read);
    }

    /** The payload's fields as text; a path by its cursor, target, nodes and debug targets. */
    private static String fields(CustomPacketPayload payload) {
        if (payload instanceof TravelersShakeCamera shake) {
            return "groundCheck=" + shake.groundCheck() + " strength=" + shake.strength() + " length=" + shake.length()
                    + " shakeDistance=" + shake.shakeDistance() + " position=" + shake.vector3f();
        }
        if (payload instanceof TravelersPathFindingDebug debug) {
            TravelersPath path = debug.path();
            StringBuilder nodes = new StringBuilder();
            for (TravelersNode node : path.getNodes()) {
                nodes.append(" (").append(node.x).append(',').append(node.y).append(',').append(node.z).append(' ').append(node.type)
                        .append(" walked=").append(node.walkedDistance).append(" f=").append(node.f).append(')');
            }
            return "entityId=" + debug.entityId() + " maxNodeDistance=" + debug.maxNodeDistance() + " finalTarget=" + debug.finalTarget()
                    + " path[reached=" + path.isReached() + " next=" + path.getNextNodeIndex() + " target=" + path.getTarget() + " nodes=" + nodes
                    + " debugTargets=" + path.getDebugData().targetNodes() + " open=" + Arrays.toString(path.getDebugData().openSet()) + "]";
        }
        return payload.toString();
    }

    private static void frame(NeoForgeStart start, String where) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        camera.setup(Minecraft.getInstance().level, Minecraft.getInstance().getCameraEntity(), false, false, 1.0F);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(camera, 90F, 10F);
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, 70.0);
        start.gameBus.post(angles);
        start.gameBus.post(fov);
        System.out.println("[PayloadDemo] frame " + where + " (onGround " + camera.getEntity().onGround() + "): yaw 90 -> " + angles.getYaw()
                + ", pitch 10 -> " + angles.getPitch() + ", fov 70 -> " + fov.getFOV());
    }

    private static String describe() {
        StringBuilder text = new StringBuilder("[");
        for (CameraShakeHandler.ShakeInstance s : CameraShakeHandler.shakes) {
            text.append(text.length() > 1 ? ", " : "").append("strength ").append(s.strength).append(" ticks ").append(s.ticks)
                    .append(s.checkForGround ? " ground-checked" : "");
        }
        return text.append("]").toString();
    }
}
