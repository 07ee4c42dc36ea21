package travelers.server.animal.obj.animation;

import net.minecraft.class_3414;

/**
 * Sound event tied to an animation with a length and two offsets.
 */
public record TravelersSoundAnimationDefinition(
        class_3414 event,
        TravelersAnimationDefinition def,
        int length,
        int offset,
        int secondaryOffset
) {
}
