// Stand-in for Minecraft 1.21.1 (net.minecraft.world.InteractionHand, the hand an interaction uses): plain working replacement, not the real code.
package net.minecraft.world;

public enum InteractionHand {
}
