/*
 * Holds one biome's target fog factor and its red, green and blue fog colour.
 */
package travelers.client.misc;

public record BiomeFogData(float fogPercentage, float R, float G, float B) { }
