/*
 * Holds an animal's name and mod id together with two property objects that are created once here
 * and then configured in place. Each setter hands the existing object to a caller-supplied
 * function and returns this, so calls can be chained builder-style.
 */
package travelers.server.animal.obj;

import java.util.function.Function;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.attributes.EntityAttributeProperties;
import travelers.server.animal.obj.attributes.EntityBaseProperties;

public class TravelersAnimalAttributes<T extends SmartAnimalBase> {

    private final String animalName;
    private final String modId;
    //Entity things:
    private final EntityAttributeProperties<T> entityAttributeProperties;
    private final EntityBaseProperties<T> entityBaseProperties;

    public TravelersAnimalAttributes(String animalName, String modId) {
        this.animalName = animalName;
        this.modId = modId;
        // Both property objects exist from construction onward, so the getters never return null.
        this.entityAttributeProperties = new EntityAttributeProperties<>();
        this.entityBaseProperties = new EntityBaseProperties<>();
    }

    public TravelersAnimalAttributes<T> setEntityAttributeProperties(Function<EntityAttributeProperties<T>, EntityAttributeProperties<T>> attributeSupplier) {
        // The function's return value is discarded, so only changes made to the object passed in
        // take effect.
        attributeSupplier.apply(this.entityAttributeProperties);
        return this;
    }

    public TravelersAnimalAttributes<T> setEntityBaseProperties(Function<EntityBaseProperties<T>, EntityBaseProperties<T>> attributeSupplier) {
        attributeSupplier.apply(this.entityBaseProperties);
        return this;
    }

    public String getAnimalName() {
        return this.animalName;
    }

    public String getModId() {
        return this.modId;
    }

    public EntityAttributeProperties<T> getEntityAttributeProperties() {
        return this.entityAttributeProperties;
    }

    public EntityBaseProperties<T> getEntityBaseProperties() {
        return this.entityBaseProperties;
    }
}
