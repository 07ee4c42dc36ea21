/*
 * Mixin accessor that gives read access to ServerLevel's navigatingMobs set.
 */
package travelers.mixin;

import java.util.Set;

import net.minecraft.world.entity.Mob;
import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ServerLevel.class)
public interface ServerLevelAccessor {
    @Accessor("navigatingMobs")
    Set<Mob> travelers$getNavigatingMobs();
}
