package travelers.server.animal.entity.other;

import java.util.Map;

import travelers.server.entity.PartEntity;

/**
 * Marks an animal made of several hit-box parts; gives its parts by hook name.
 */
public interface IPartHaver<T extends PartEntity<?>> {
    Map<String, T> subEntityParts();
}
