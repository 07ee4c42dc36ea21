// Stand-in for NeoForge (net.neoforged.neoforge.event.level.LevelEvent, an event about one level): plain working replacement, not the real code.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) {
        this.level = level;
    }

    public Level getLevel() {
        return this.level;
    }

    /**
     * Posted when a level is unloaded.
     */
    public static class Unload extends LevelEvent {
        public Unload(Level level) {
            super(level);
        }
    }
}
