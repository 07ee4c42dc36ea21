// Stand-in for Minecraft (MobSpawnSettings, a biome's mob spawns): plain working replacement, not the real code.
package net.minecraft.world.level.biome;

import net.minecraft.world.entity.EntityType;

public class MobSpawnSettings {
    /**
     * One spawn entry: the type, its weight and the group size range.
     */
    public static class SpawnerData {
        public final EntityType<?> type;
        public final int weight;
        public final int minCount;
        public final int maxCount;

        public SpawnerData(EntityType<?> type, int weight, int minCount, int maxCount) {
            this.type = type;
            this.weight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        @Override
        public String toString() {
            return this.type + "*(" + this.minCount + "-" + this.maxCount + "):" + this.weight;
        }
    }
}
