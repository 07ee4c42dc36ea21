// Stand-in for NeoForge (net.neoforged.neoforge.data.loading.DatagenModLoader, tells whether this run generates data): plain working replacement, not the real code.
package net.neoforged.neoforge.data.loading;

public class DatagenModLoader {
    private static boolean runningDataGen;

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }

    /**
     * Set by the start when it runs data generation.
     */
    public static void setRunningDataGen(boolean running) {
        runningDataGen = running;
    }
}
