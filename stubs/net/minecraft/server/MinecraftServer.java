// Stand-in for Minecraft (MinecraftServer, the server with its levels and main-thread task queue): plain working replacement, not the real code.
// The thread that creates it is its main thread.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class MinecraftServer {
    private final Thread serverThread = Thread.currentThread();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();

    /**
     * On the main thread the task runs at once; from any other thread it waits for runAllTasks.
     */
    public void execute(Runnable task) {
        if (this.isSameThread()) {
            task.run();
        } else {
            this.pendingTasks.add(task);
        }
    }

    public boolean isSameThread() {
        return Thread.currentThread() == this.serverThread;
    }

    /**
     * Runs the tasks other threads handed to execute, in order.
     */
    public void runAllTasks() {
        Runnable task;
        while ((task = this.pendingTasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * Called by ServerLevel's constructor.
     */
    public void addLevel(ServerLevel level) {
        this.levels.put(level.dimension(), level);
    }

    @Nullable
    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }
}
