// Stand-in for Minecraft (Blocks, the built-in blocks): plain working replacement, not the real code.
// Shapes are simplified: each block either collides as the full cube or not at all, except the fence
// (FenceBlock). Tags are bound here as the host's data would bind them.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * Only the blocks listed here are registered, and the static block fills FENCES with just the oak
 * fence and CAULDRONS with just the lava cauldron, where the game's tags hold every fence and
 * every cauldron.
 */
public class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of().noCollission().air()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, BlockBehaviour.Properties.of().noCollission()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, BlockBehaviour.Properties.of().noCollission()));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(BlockBehaviour.Properties.of()));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block HONEY_BLOCK = register("honey_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block CACTUS = register("cactus", new Block(BlockBehaviour.Properties.of()));
    public static final Block LAVA_CAULDRON = register("lava_cauldron", new Block(BlockBehaviour.Properties.of()));
    /**
     * Never collides here, while in the game powder snow can hold up a falling entity or one
     * wearing leather boots.
     */
    public static final Block POWDER_SNOW = register("powder_snow", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block SWEET_BERRY_BUSH = register("sweet_berry_bush", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block WITHER_ROSE = register("wither_rose", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block COCOA = register("cocoa", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block LILY_PAD = register("lily_pad", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block BIG_DRIPLEAF = register("big_dripleaf", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block POINTED_DRIPSTONE = register("pointed_dripstone", new Block(BlockBehaviour.Properties.of().noCollission()));
    public static final Block SCAFFOLDING = register("scaffolding", new Block(BlockBehaviour.Properties.of().noCollission()));

    static {
        ((MappedRegistry<Block>) BuiltInRegistries.BLOCK).bindTags(Map.of(
                BlockTags.FENCES, List.of(holder(OAK_FENCE)),
                BlockTags.CAULDRONS, List.of(holder(LAVA_CAULDRON))));
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }

    private static Holder<Block> holder(Block block) {
        return BuiltInRegistries.BLOCK.wrapAsHolder(block);
    }
}
