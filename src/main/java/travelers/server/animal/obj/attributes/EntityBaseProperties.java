/*
 * Holds the rendering, turning, head-rotation and classification settings for one animal type, set
 * by chaining setters that each assign one field and return this instance. Every field has a
 * default: the male render scale starts at -1 and the male dimensions at null, and both stay so
 * until their setters run. Most numeric setters take float or int arguments and widen them into
 * double fields.
 */
package travelers.server.animal.obj.attributes;

import travelers.server.animal.entity.SmartAnimalBase;
import travelers.server.animal.obj.locator.ResourceLocator;
import travelers.server.animal.obj.locator.SingleTextureLocator;
import travelers.server.animal.obj.misc.AnimalSizeClass;
import travelers.server.animal.obj.misc.AnimalType;

public class EntityBaseProperties<T extends SmartAnimalBase> {
    private double renderScale = 1;
    private double renderScaleMale = -1;
    private double fov = 120;
    private double maxTurnRate = 25;
    private double turnSmoothRate = 1;
    private double maxHeadYRot = 35;
    private double maxHeadXRot = 20;
    /**
     * Each instance starts with its own new SingleTextureLocator, which only setResourceLocator
     * replaces.
     */
    private ResourceLocator<T> locator = new SingleTextureLocator<>();
    private double[] dimensionsMale = null;
    private AnimalType animalType = AnimalType.REPTILE;
    private AnimalSizeClass sizeClass = AnimalSizeClass.SMALL;
    private boolean babyAnimations = false;
    private boolean requiresSpecialRenderer = false;
    private double sizeDimorphism = 90;

    /**
     * The float argument is widened exactly to double, so 0.1f is stored as about
     * 0.10000000149011612, not 0.1.
     */
    public EntityBaseProperties<T> setRenderScale(float renderScale) {
        this.renderScale = renderScale;
        return this;
    }

    public EntityBaseProperties<T> setRenderScaleMale(float renderScaleMale) {
        this.renderScaleMale = renderScaleMale;
        return this;
    }

    public EntityBaseProperties<T> setResourceLocator(ResourceLocator<T> locator) {
        this.locator = locator;
        return this;
    }

    /**
     * Takes an int although the field is a double, so fractional field-of-view values cannot be
     * set through here; the default is 120.
     */
    public EntityBaseProperties<T> setFov(int fov) {
        this.fov = fov;
        return this;
    }

    public EntityBaseProperties<T> setMaxTurnRate(float maxTurnRate) {
        this.maxTurnRate = maxTurnRate;
        return this;
    }

    /**
     * Allocates a fresh two-slot array on every call, with index 0 the width and index 1 the
     * height, so an array returned earlier by getDimensionsMale keeps its old values.
     */
    public EntityBaseProperties<T> setDimensionsMale(double width, double height) {
        this.dimensionsMale = new double[2];
        this.dimensionsMale[0] = width;
        this.dimensionsMale[1] = height;
        return this;
    }

    public EntityBaseProperties<T> setAnimalType(AnimalType animalType) {
        this.animalType = animalType;
        return this;
    }

    public EntityBaseProperties<T> setSizeClass(AnimalSizeClass size) {
        this.sizeClass = size;
        return this;
    }

    /**
     * Arguments come X first, then Y, the reverse of the field declaration order above.
     */
    public EntityBaseProperties<T> setMaxHeadRotation(double maxHeadXRot, double maxHeadYRot) {
        this.maxHeadXRot = maxHeadXRot;
        this.maxHeadYRot = maxHeadYRot;
        return this;
    }

    public EntityBaseProperties<T> setBabyAnimations() {
        this.babyAnimations = true;
        return this;
    }

    public EntityBaseProperties<T> setSpecialRenderer() {
        this.requiresSpecialRenderer = true;
        return this;
    }

    public EntityBaseProperties<T> setSizeDimorphism(float sizeDimorphism) {
        this.sizeDimorphism = sizeDimorphism;
        return this;
    }

    public EntityBaseProperties<T> setTurnSmoothRate(float turnSmoothRate) {
        this.turnSmoothRate = turnSmoothRate;
        return this;
    }

    public double getRenderScale() {
        return renderScale;
    }

    public double getRenderScaleMale() {
        return renderScaleMale;
    }

    public double getFov() {
        return fov;
    }

    public double getMaxTurnRate() {
        return maxTurnRate;
    }

    public double getTurnSmoothRate() {
        return turnSmoothRate;
    }

    public double getMaxHeadYRot() {
        return maxHeadYRot;
    }

    public double getMaxHeadXRot() {
        return maxHeadXRot;
    }

    public ResourceLocator<T> getLocator() {
        return locator;
    }

    /**
     * Null until setDimensionsMale runs, so callers must check before indexing; once set, the
     * array itself is returned, not a copy.
     */
    public double[] getDimensionsMale() {
        return dimensionsMale;
    }

    public AnimalType getAnimalType() {
        return animalType;
    }

    public AnimalSizeClass getSizeClass() {
        return sizeClass;
    }

    public boolean isBabyAnimations() {
        return babyAnimations;
    }

    public boolean isRequiresSpecialRenderer() {
        return requiresSpecialRenderer;
    }

    public double getSizeDimorphism() {
        return sizeDimorphism;
    }
}
