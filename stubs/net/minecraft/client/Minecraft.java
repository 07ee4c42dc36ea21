// Stand-in for Minecraft 1.21.1 (net.minecraft.client.Minecraft, the client): plain working replacement, not the real code.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.debug.DebugRenderer;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/**
 * The one client: its level, player and camera entity (null until the caller joins a level), its
 * options and its frame timer. The stand-in has no window: the frame rate is the
 * frame-rate limit of the options (a client always reaching its cap).
 */
public class Minecraft {
    private static Minecraft instance;

    @Nullable
    public ClientLevel level;
    @Nullable
    public LocalPlayer player;
    @Nullable
    public Entity cameraEntity;
    public final Options options = new Options();
    /**
     * Not final in the stand-in: the mixins are not applied, so a caller that applies
     * DebugRendererMixin by hand puts the mixed-in renderer here.
     */
    public DebugRenderer debugRenderer = new DebugRenderer();
    private final DeltaTracker.Timer timer = new DeltaTracker.Timer();
    private volatile boolean pause;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void setCameraEntity(Entity viewingEntity) {
        this.cameraEntity = viewingEntity;
    }

    public int getFps() {
        return options.framerateLimit().get();
    }

    public DeltaTracker getTimer() {
        return timer;
    }

    public boolean isPaused() {
        return pause;
    }

}
