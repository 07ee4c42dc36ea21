// Stand-in for Minecraft (GameRules, a world's rule values): plain working replacement, not the real code.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final GameRules.Key<GameRules.BooleanValue> RULE_REDUCEDDEBUGINFO = new GameRules.Key<>("reducedDebugInfo", false);
    private final Map<GameRules.Key<?>, GameRules.BooleanValue> rules = new HashMap<>();

    /**
     * The rule's value holder, created with the rule's default the first time.
     */
    public GameRules.BooleanValue getRule(GameRules.Key<GameRules.BooleanValue> key) {
        return this.rules.computeIfAbsent(key, k -> new GameRules.BooleanValue(k.defaultValue));
    }

    public boolean getBoolean(GameRules.Key<GameRules.BooleanValue> key) {
        return this.getRule(key).get();
    }

    public static final class Key<T> {
        private final boolean defaultValue;

        Key(String id, boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

    }

    public static class BooleanValue {
        private boolean value;

        BooleanValue(boolean value) {
            this.value = value;
        }

        public boolean get() {
            return this.value;
        }

    }
}
