// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.goal.GoalSelector, a mob's vanilla goals; not ticked here, the project's tasks replace them): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.goal;

import java.util.LinkedHashSet;
import java.util.Set;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    public Set<WrappedGoal> getAvailableGoals() {
        return this.availableGoals;
    }
}
