package travelers.mixin;

import java.util.Set;

import net.minecraft.class_1308;
import net.minecraft.class_3218;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_3218.class)
public interface ServerLevelAccessor {
    @Accessor("navigatingMobs")
    Set<class_1308> travelers$getNavigatingMobs();
}
