// Stand-in for Minecraft 1.21.1 (net.minecraft.world.entity.ai.control.Control, the marker of a mob control): plain working replacement, not the real code.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
