/*
 * Static registry mapping each animal type to one client animator, routing an entity's client tick
 * to the animator registered for its animal. Lookups yield null for a null entity, a null animal
 * or an unregistered animal, and tick then does nothing.
 */
package travelers.client.render.animation.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import travelers.client.render.animation.entity.obj.TravelersClientAnimator;
import travelers.server.animal.TravelersAnimal;
import travelers.server.animal.entity.SmartAnimalBase;

public class TravelersAnimationMap {
    private static final Map<TravelersAnimal<?>, TravelersClientAnimator> CLIENT_ANIMATORS = new ConcurrentHashMap<>();

    private TravelersAnimationMap() { }

    public static void register(TravelersAnimal<?> animal, TravelersClientAnimator animator) {
        if (animal == null || animator == null) { return; }
        // putIfAbsent keeps the first registration, so a later animator for the same animal is
        // silently ignored.
        CLIENT_ANIMATORS.putIfAbsent(animal, animator);
    }

    public static TravelersClientAnimator get(SmartAnimalBase animatable) {
        if(animatable == null) { return null; }

        TravelersAnimal<?> animal = animatable.getAnimal();
        return animal != null ? CLIENT_ANIMATORS.get(animal) : null;
    }

    public static void tick(SmartAnimalBase base){
        if (base == null) return;
        TravelersClientAnimator animator = get(base);
        if (animator != null) {
            animator.clientTick(base);
        }
    }
}
