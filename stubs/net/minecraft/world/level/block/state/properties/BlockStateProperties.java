// Stand-in for Minecraft (BlockStateProperties, the shared block state properties): plain working replacement, not the real code.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
    public static final BooleanProperty LIT = BooleanProperty.create("lit");
}
