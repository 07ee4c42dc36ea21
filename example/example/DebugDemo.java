package example;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.debug.PathfindingRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersDebug;
import travelers.TravelersMain;
import travelers.client.debug.TravelersPathfindingRenderer;
import travelers.mixin.client.debug.DebugRendererMixin;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.util.TravelersDebugAdditions;

/**
 * Issue 10 from the start: the /travelers debug command and a path reaching the client's debug
 * renderer. Works in x 800..860.
 */
public final class DebugDemo {

    /**
     * DebugRenderer as DebugRendererMixin makes it in the host (the stand-in applies no mixin): it
     * implements TravelersDebugAdditions through the mixin's own instance, which holds the added
     * pathfinding renderer, and the host's render ends in the mixin's render hook.
     */
    public static final class MixedDebugRenderer extends DebugRenderer implements TravelersDebugAdditions {
        private final DebugRendererMixin mixin = new DebugRendererMixin();

        public MixedDebugRenderer() {
            // The @Shadow field the path flag draws besides the added renderer; the other vanilla
            // overlays are not stood in, so only the path flag may be on while rendering.
            this.mixin.pathfindingRenderer = new PathfindingRenderer();
        }

        @Override
        public TravelersPathfindingRenderer travelers$DebugAdditions() {
            return this.mixin.travelers$DebugAdditions();
        }

        public void render(PoseStack poseStack, MultiBufferSource.BufferSource buffers, double camX, double camY, double camZ) {
            this.mixin.render(poseStack, buffers, camX, camY, camZ, new CallbackInfo("render", false));
        }
    }

    /** Puts the mixed renderer into the client, once. */
    public static MixedDebugRenderer applyDebugRendererMixin() {
        Minecraft minecraft = Minecraft.getInstance();
        if (!(minecraft.debugRenderer instanceof MixedDebugRenderer)) {
            minecraft.debugRenderer = new MixedDebugRenderer();
        }
        return (MixedDebugRenderer) minecraft.debugRenderer;
    }

    /** Runs a command as the server would; a refused or unknown one comes back as its error. */
    public static String execute(CommandDispatcher<CommandSourceStack> commands, String command, CommandSourceStack source) {
        try {
            return "returned " + commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            return "refused: " + e.getMessage();
        }
    }

    /** One frame of the debug renderer, camera at the position: vertices written per render type. */
    public static Map<RenderType, MultiBufferSource.RecordingBuffer> frame(MixedDebugRenderer renderer, double camX, double camY, double camZ) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(new PoseStack(), buffers, camX, camY, camZ);
        return buffers.getBuffers();
    }

    public static void run(NeoForgeStart start) {
        for (int x = 800; x <= 860; x++) {
            for (int z = -6; z <= 6; z++) {
                start.level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
            }
        }
        ServerPlayer watcher = new ServerPlayer(start.server, start.level, new BlockPos(805, 0, 4));
        start.level.addFreshEntity(watcher);
        CommandSourceStack op = new CommandSourceStack(watcher, 2);
        CommandSourceStack guest = new CommandSourceStack(watcher, 0);

        boolean debugging = TravelersMain.isDebugging();
        print("debug mode " + TravelersMain.isDebugging() + ": /travelers rendering path " + execute(start.commands, "travelers rendering path", op));

        TravelersMain.enableDebugMode();
        CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
        start.gameBus.post(new RegisterCommandsEvent(commands));
        print("debug mode " + TravelersMain.isDebugging() + ", commands registered again (RegisterCommandsEvent)");
        List<String> suggestions = commands.getCompletionSuggestions(commands.parse("travelers rendering ", op)).join().getList().stream().map(Suggestion::getText).toList();
        print("suggestions for 'travelers rendering ': " + suggestions);

        for (String command : List.of("travelers rendering path", "travelers rendering path", "travelers rendering nosuchtype", "travelers rendering PATH")) {
            String result = execute(commands, command, op);
            print("/" + command + " " + result + "; debugPath=" + TravelersDebug.debugPath + " ENABLED_DEBUGS=" + TravelersDebug.ENABLED_DEBUGS
                    + "; player got " + message(watcher));
        }
        int messages = watcher.systemMessages().size();
        print("/travelers rendering goal without permission " + execute(commands, "travelers rendering goal", guest) + "; debugGoal=" + TravelersDebug.debugGoal
                + ", messages " + messages + " -> " + watcher.systemMessages().size());
        print("/travelers rendering examplemod_only " + execute(commands, "travelers rendering examplemod_only", op) + "; ENABLED_DEBUGS=" + TravelersDebug.ENABLED_DEBUGS
                + "; player got " + message(watcher));

        MixedDebugRenderer renderer = applyDebugRendererMixin();
        print("client debug renderer with DebugRendererMixin applied by hand: " + (Minecraft.getInstance().debugRenderer instanceof TravelersDebugAdditions));
        ExampleAnimal deer = (ExampleAnimal) ExampleMod.DEER.getEntityType().get().create(start.level);
        deer.setPos(805.5, 0, 0.5);
        start.level.addFreshEntity(deer);
        for (int i = 0; i < 5 && !deer.onGround(); i++) {
            start.tick();
        }
        deer.getNavigationController().moveTo(815.5, 0, 0.5);
        // The path is searched on the finder's thread and handed back at a later server tick.
        for (int i = 0; i < 40 && deer.getNavigationController().getPath() == null; i++) {
            pause(50);
            start.tick();
        }
        TravelersPath path = deer.getNavigationController().getPath();
        print("deer " + deer.getId() + " navigating at " + deer.position() + ", server path " + (path == null ? "none" : path.getNodeCount() + " nodes to " + path.getTarget()));
        print("frame 1 " + describe(frame(renderer, 805.5, 1.6, 4.5)) + " (one strip vertex per node; 8 per box: each node and the target pillar)");
        int ticks = 0;
        while (!deer.getNavigationController().isDone() && ticks < 200) {
            start.tick();
            ticks++;
        }
        print("deer arrived at " + deer.position() + " after " + ticks + " more ticks; navigation done, its path cleared: " + (deer.getNavigationController().getPath() == null));
        print("frame 2 " + describe(frame(renderer, 805.5, 1.6, 4.5)) + " (the entry keeps the last path sent, not done)");
        pause(5100);
        print("5.1 s later: frame 3 " + describe(frame(renderer, 805.5, 1.6, 4.5)) + " (drawn, then dropped: older than 5000 ms)");
        print("frame 4 " + describe(frame(renderer, 805.5, 1.6, 4.5)));

        print("/travelers rendering ExampleMod_ONLY " + execute(commands, "travelers rendering ExampleMod_ONLY", op) + "; ENABLED_DEBUGS=" + TravelersDebug.ENABLED_DEBUGS);
        deer.discard();
        watcher.discard();
        start.tick();
        TravelersMain.isDebugging = debugging;
    }

    private static String message(ServerPlayer player) {
        Component last = player.systemMessages().get(player.systemMessages().size() - 1);
        return "\"" + last.getString() + "\" (" + last.getStyle().getColor().name() + ")";
    }

    private static String describe(Map<RenderType, MultiBufferSource.RecordingBuffer> buffers) {
        if (buffers.isEmpty()) return "drew nothing";
        StringBuilder text = new StringBuilder("drew");
        buffers.forEach((type, buffer) -> text.append(" ").append(type).append(": ").append(buffer.getVertices().size()).append(" vertices;"));
        return text.toString();
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(String line) {
        System.out.println("[DebugDemo] " + line);
    }
}
