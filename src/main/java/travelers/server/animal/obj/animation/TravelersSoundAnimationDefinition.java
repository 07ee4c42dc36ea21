/*
 * Immutable record bundling a sound event with an animation definition, a length and two offsets.
 */
package travelers.server.animal.obj.animation;

import net.minecraft.sounds.SoundEvent;

public record TravelersSoundAnimationDefinition(
        SoundEvent event,
        TravelersAnimationDefinition def,
        int length,
        int offset,
        int secondaryOffset
) {
}
