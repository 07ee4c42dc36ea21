/*
 * Applies a mixin to ServerLevel's nested EntityCallbacks class; it declares no members.
 */
package travelers.mixin.world;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(targets = "net/minecraft/server/level/ServerLevel$EntityCallbacks")
public class ServerLevelCallbacksMixin {
}
