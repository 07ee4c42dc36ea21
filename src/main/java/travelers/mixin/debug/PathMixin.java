/*
 * Hooks the Path constructor so that, while TravelersMain reports debugging, each new path gets
 * debug data naming its own target block. The open and closed node sets are left empty.
 */
package travelers.mixin.debug;

import java.util.List;
import java.util.Set;

import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.pathfinder.Target;
import net.minecraft.world.level.pathfinder.Node;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import travelers.TravelersMain;

/**
 * Gives every new Path a target set at construction so debug rendering has data to draw.
 */
@Mixin(Path.class)
public abstract class PathMixin {

    @Shadow
    abstract void setDebug(Node[] openSet, Node[] closedSet, Set<Target> targets);

    /**
     * Injected at TAIL, so it runs after the constructor has stored the nodes and target. The
     * target's coordinates go into a new Target, wrapped in a one-element immutable set.
     */
    @Inject(method = "<init>", at = @At(value = "TAIL"))
    private void onNew(List<Node> nodes, BlockPos target, boolean reached, CallbackInfo ci) {
        if (TravelersMain.isDebugging()) {
            this.setDebug(new Node[0], new Node[0], Set.of(new Target(target.getX(), target.getY(), target.getZ())));
        }
    }

}
