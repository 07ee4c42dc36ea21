// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.goal.Goal, a vanilla AI goal): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
}
