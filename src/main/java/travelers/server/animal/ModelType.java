package travelers.server.animal;

/**
 * Enumeration of supported model renderers for {@link TravelersAnimal} entities.
 * <p>
 * This determines how the entity is visually represented on the client side. AzureLib is used by default.
 * </p>
 */
public enum ModelType {

    /**
     * <p>TABULA model system.</p>
     */
    TABULA,
    /**
     * <p>AzureLib model system.</p>
     */
    AZURE,
    /**
     * <p>
     * This is used if no renderer is available. The entity will <strong>not be rendered at all</strong>.
     * </p>
     */
    NONE
}
