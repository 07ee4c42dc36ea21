// Stand-in for Minecraft (DoorBlock, a door that opens): plain working replacement, not the real code.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty OPEN = BlockStateProperties.OPEN;
    private final BlockSetType type;

    public DoorBlock(BlockSetType type, BlockBehaviour.Properties properties) {
        super(properties);
        this.type = type;
        // Only OPEN exists here; Minecraft's door also has facing, half, hinge and powered.
        this.registerDefaultState(new BlockState(this, Map.of(OPEN, false)));
    }

    public BlockSetType type() {
        return this.type;
    }
}
