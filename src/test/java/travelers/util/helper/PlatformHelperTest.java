/*
 * Checks that PlatformHelper.isModLoaded answers from LoadingModList until ModList.of has built a
 * ModList, and from that ModList alone afterwards.
 */
package travelers.util.helper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.LoadingModList;
import net.neoforged.fml.loading.moddiscovery.ModInfo;

import org.junit.jupiter.api.Test;

class PlatformHelperTest {

    @Test
    void isModLoadedAsksTheLoadingModListIgnoringCaseUntilModListExists() {
        LoadingModList.get().getMods().add(new ModInfo("examplemod"));
        // The mod was added as examplemod, so this passing shows the lookup ignores case.
        assertTrue(PlatformHelper.isModLoaded("ExampleMod"));
        assertFalse(PlatformHelper.isModLoaded("othermod"));

        ModList.of(List.of(new ModInfo("othermod")));
        assertTrue(PlatformHelper.isModLoaded("othermod"));
        // examplemod is still in the loading list, so false here shows the built ModList replaces
        // that list.
        assertFalse(PlatformHelper.isModLoaded("examplemod"));
    }
}
