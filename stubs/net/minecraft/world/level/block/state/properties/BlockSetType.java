// Stand-in for Minecraft (BlockSetType, the material set of doors and trapdoors): plain working replacement, not the real code.
package net.minecraft.world.level.block.state.properties;

public record BlockSetType(String name, boolean canOpenByHand) {
}
