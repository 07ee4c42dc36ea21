package travelers.util;

import java.util.ArrayList;

public class TravelersUtil {

    private static final ArrayList<String> disabledModIds = new ArrayList<>();

    /**
     * Disables the mod id to be scanned for AzureLib resources
     */
    public static void disableModForAzure(String modId) {
        // Adds the id to the AzResourceCache excluded namespaces, and to the list other caches read.
        TravelersAzure.disableMod(modId);
        disabledModIds.add(modId);
    }

    /**
     * Returns an array list of disabled mod ids
     */
    public static ArrayList<String> getDisabledModIds() {
        // Returns the live list, so changes made by callers are shared.
        return disabledModIds;
    }

}
