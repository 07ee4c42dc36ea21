/*
 * Applies a mixin to ChunkMap that declares no fields or methods.
 */
package travelers.mixin.world;

import net.minecraft.server.level.ChunkMap;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ChunkMap.class)
public class ChunkMapMixin {
}
