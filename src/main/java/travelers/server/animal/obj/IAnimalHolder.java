/*
 * Exposes a TravelersAnimal of any type parameter through one accessor.
 */
package travelers.server.animal.obj;

import travelers.server.animal.TravelersAnimal;

public interface IAnimalHolder {
    TravelersAnimal<?> getAnimal();
}
