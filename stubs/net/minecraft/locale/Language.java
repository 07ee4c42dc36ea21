// Stand-in for Minecraft (net.minecraft.locale.Language, the en_us translations of the loaded mods): plain working replacement, not the real code.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

/**
 * Reads assets/<modid>/lang/en_us.json from the classpath for every mod in LoadingModList, each
 * mod once, the first time a key is looked up after it was added.
 */
public class Language {
    private static final Language INSTANCE = new Language();

    private final Map<String, String> translations = new HashMap<>();
    private final Set<String> loadedMods = new HashSet<>();

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * The translation, or the key itself when no loaded file has it.
     */
    public String getOrDefault(String key) {
        for (ModInfo mod : LoadingModList.get().getMods()) {
            if (this.loadedMods.add(mod.getModId())) {
                this.load(mod.getModId());
            }
        }
        return this.translations.getOrDefault(key, key);
    }

    private void load(String modId) {
        InputStream stream = Language.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json");
        if (stream == null) {
            return;
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                this.translations.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
