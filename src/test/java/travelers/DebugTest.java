/*
 * Checks the library's debug tooling on a client-side start with the library and example mods.
 * boot turns debug mode on only after start, then posts command registration into a separate
 * dispatcher, so the server's own dispatcher keeps the commands it registered with debug mode off.
 * The tests cover the travelers rendering command: its permission level, case handling,
 * suggestions and toggling. They also check that a mod's path reaches the debug renderer only
 * while that mod's entry is enabled, and how TravelersPathfindingRenderer keeps, replaces and
 * drops paths. The tests share static flags in TravelersDebug.
 */
package travelers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import example.ExampleAnimal;
import example.ExampleMod;
import example.NeoForgeStart;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.client.renderer.debug.PathfindingRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.client.debug.TravelersPathfindingRenderer;
import travelers.mixin.client.debug.DebugRendererMixin;
import travelers.server.animal.entity.pathingsystem.TravelersPath;
import travelers.server.animal.entity.pathingsystem.node.obj.TravelersNode;
import travelers.util.TravelersDebugAdditions;

class DebugTest {
    static NeoForgeStart start;
    /**
     * This is separate from start.commands and is filled in boot after debug mode is enabled.
     */
    static CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();

    @BeforeAll
    static void boot() throws Exception {
        start = NeoForgeStart.start(Dist.CLIENT, TravelersMain.class, ExampleMod.class);
        // Must come before posting the event, since the first test shows the command is missing
        // from a dispatcher filled with debug mode off.
        TravelersMain.enableDebugMode();
        start.gameBus.post(new RegisterCommandsEvent(commands));
    }

    /**
     * DebugRenderer as DebugRendererMixin makes it in the host (the stand-in applies no mixin): it
     * implements TravelersDebugAdditions through the mixin's own instance, which holds the added
     * pathfinding renderer, and the host's render ends in the mixin's render hook.
     */
    static final class MixedDebugRenderer extends DebugRenderer implements TravelersDebugAdditions {
        /**
         * Calls reach the mixin's methods through this instance, which holds the pathfinding
         * renderer that the mixin adds.
         */
        private final DebugRendererMixin mixin = new DebugRendererMixin();

        MixedDebugRenderer() {
            // The @Shadow field the path flag draws besides the added renderer.
            this.mixin.pathfindingRenderer = new PathfindingRenderer();
        }

        @Override
        public TravelersPathfindingRenderer travelers$DebugAdditions() {
            return this.mixin.travelers$DebugAdditions();
        }

        /** One frame, camera at the position: vertices written per render type. */
        Map<RenderType, MultiBufferSource.RecordingBuffer> frame(double camX, double camY, double camZ) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            // Renders into fresh buffers, so the map holds only this frame's vertices, and an
            // empty map means nothing was drawn.
            this.mixin.render(new PoseStack(), buffers, camX, camY, camZ, new CallbackInfo("render", false));
            return buffers.getBuffers();
        }
    }

    @Test
    void debugModeRegistersTheCommandThatFlipsAFlagForOperators() throws Exception {
        // Level 2 is accepted by the command and level 1 is rejected below.
        CommandSourceStack op = new CommandSourceStack(start.player, 2);
        // The server's dispatcher was filled at start, with debug mode off.
        assertThrows(CommandSyntaxException.class, () -> start.commands.execute("travelers rendering water", op));

        // Two successful runs add exactly two messages; the rejected level-1 run adds none.
        int messages = start.player.systemMessages().size();
        commands.execute("travelers rendering water", op);
        assertTrue(TravelersDebug.debugWater);
        assertEquals("TL > Debug rendering updated", start.player.systemMessages().getLast().getString());
        assertThrows(CommandSyntaxException.class, () -> commands.execute("travelers rendering water", new CommandSourceStack(start.player, 1)));
        commands.execute("travelers rendering water", op);
        assertFalse(TravelersDebug.debugWater);
        assertEquals(messages + 2, start.player.systemMessages().size());
    }

    @Test
    void onlyNamesMatchIgnoringCaseAndToggleWhileFixedTypesAreCaseSensitive() throws Exception {
        // Registered with an upper-case id; the suggestions list it lowercased with an _only
        // suffix.
        TravelersMain.registerMod("CaseMod");
        CommandSourceStack op = new CommandSourceStack(start.player, 2);
        List<String> suggestions = commands.getCompletionSuggestions(commands.parse("travelers rendering ", op)).join().getList().stream().map(Suggestion::getText).toList();
        assertTrue(suggestions.containsAll(List.of("path", "skylight", "examplemod_only", "casemod_only")), suggestions.toString());

        // The entry name matches ignoring case, so the lowercase run toggles the same entry off
        // again; the stored key is the lowercased mod id.
        commands.execute("travelers rendering CASEMOD_Only", op);
        assertTrue(TravelersDebug.ENABLED_DEBUGS.contains("casemod"));
        commands.execute("travelers rendering casemod_only", op);
        assertFalse(TravelersDebug.ENABLED_DEBUGS.contains("casemod"));

        int messages = start.player.systemMessages().size();
        // Upper-case PATH turns debugPath on and reports exactly once.
        commands.execute("travelers rendering PATH", op);
        assertTrue(TravelersDebug.debugPath);
        assertEquals(messages + 1, start.player.systemMessages().size());
    }

    @Test
    void aModsPathReachesTheClientRendererOnlyWhileItsEntryIsOn() throws Exception {
        MixedDebugRenderer renderer = new MixedDebugRenderer();
        Minecraft.getInstance().debugRenderer = renderer;
        // A stone row along z = 0 from x = 0 to x = 16, one block below the deer's feet, gives
        // floor for the walk from x = 2.5 to x = 12.5.
        for (int x = 0; x <= 16; x++) {
            start.level.setBlock(new BlockPos(x, -1, 0), Blocks.STONE.defaultBlockState(), 3);
        }
        ExampleAnimal deer = (ExampleAnimal) ExampleMod.DEER.getEntityType().get().create(start.level);
        deer.setPos(2.5, 0, 0.5);
        start.level.addFreshEntity(deer);
        start.tick(2);
        deer.getNavigationController().moveTo(12.5, 0, 0.5);
        // The path search runs off the server thread, so this waits up to 40 rounds of 50 ms plus
        // one tick each, about two seconds, for getPath to become non-null.
        for (int i = 0; i < 40 && deer.getNavigationController().getPath() == null; i++) {
            Thread.sleep(50);
            start.tick();
        }
        TravelersPath path = deer.getNavigationController().getPath();
        assertNotNull(path);
        // With no mod entry enabled, the frame draws nothing even though a path exists.
        assertTrue(renderer.frame(2, 1, 0).isEmpty());

        TravelersDebug.ENABLED_DEBUGS.add("examplemod");
        // One tick after enabling is enough for the path to reach the renderer, which draws one
        // line-strip vertex per path node.
        start.tick();
        assertEquals(path.getNodeCount(), renderer.frame(2, 1, 0).get(RenderType.debugLineStrip(6.0)).getVertices().size());
        TravelersDebug.ENABLED_DEBUGS.remove("examplemod");
    }

    @Test
    void rendererDrawsADonePathOnceAndANewPathReplacesTheEntitysOld() {
        TravelersPathfindingRenderer renderer = new TravelersPathfindingRenderer();
        // A two-node path advanced twice is done, so the renderer draws it in one frame and then
        // drops it.
        TravelersPath done = new TravelersPath(List.of(new TravelersNode(0, 0, 0), new TravelersNode(1, 0, 0)), new BlockPos(1, 0, 0), true);
        done.advance();
        done.advance();
        TravelersPath next = new TravelersPath(List.of(new TravelersNode(0, 0, 0), new TravelersNode(0, 0, 1), new TravelersNode(0, 0, 2)), new BlockPos(0, 0, 2), true);
        renderer.addPath(7, next, 1.0F);
        renderer.addPath(8, done, 1.0F);

        // The first frame has 3 vertices for next plus 2 for done; in the second, done is gone and
        // only next's 3 remain.
        assertEquals(5, lineVertices(renderer));
        assertEquals(3, lineVertices(renderer));
        // Adding under id 7 replaces next, so the frame holds done's 2 vertices, and the frame
        // after it holds none.
        renderer.addPath(7, done, 1.0F);
        assertEquals(2, lineVertices(renderer));
        assertEquals(0, lineVertices(renderer));
    }

    private static int lineVertices(TravelersPathfindingRenderer renderer) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        renderer.render(new PoseStack(), buffers, 0, 1, 0);
        MultiBufferSource.RecordingBuffer buffer = buffers.getBuffers().get(RenderType.debugLineStrip(6.0));
        // A missing buffer means nothing was drawn and counts as zero.
        return buffer == null ? 0 : buffer.getVertices().size();
    }
}
