package travelers.server.world.obj;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Used to get the list of biomes that a spawn or feature should be added to
 */
public class BiomeHolder {

    // A single {@link TagKey} that can match biome tags
    private TagKey<Biome> biomeTag;
    // A list of single biome keys matched against all existing biomes
    private ResourceKey<Biome>[] biomeKeys;

    /**
     * Returns a {@link BiomeHolder} that will match the specific {@link TagKey}
     */
    public BiomeHolder(TagKey<Biome> biomeTag) {
        // Built this way, biomeKeys stays null, so only the tag is matched.
        this.biomeTag = biomeTag;
    }

    /**
     * Returns a {@link BiomeHolder} that will match the specific {@link ResourceKey}'s of the {@link Biome}
     */
    @SafeVarargs
    public BiomeHolder(ResourceKey<Biome>... biomeKeys) {
        // Built this way, biomeTag stays null; calling with no keys gives an empty array, which
        // matches no biomes.
        this.biomeKeys = biomeKeys;
    }

    public ResourceKey<Biome>[] getBiomeTags() {
        return biomeKeys;
    }

    /**
     * Checked first when resolving biomes; the key array is used only when this is null.
     */
    public TagKey<Biome> getBiomeTag() {
        return biomeTag;
    }

}
