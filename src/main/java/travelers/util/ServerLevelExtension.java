/*
 * Declares hooks to add a part entity to, or remove it from, a list.
 */
package travelers.util;

import travelers.server.entity.PartEntity;

public interface ServerLevelExtension {
    void travelers$addToList(PartEntity<?> partEntity);

    void travelers$removeFromList(PartEntity<?> partEntity);
}
