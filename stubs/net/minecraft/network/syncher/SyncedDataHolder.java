// Stand-in for Minecraft 1.21.1 (net.minecraft.network.syncher.SyncedDataHolder, the owner told of synched data changes): plain working replacement, not the real code.
package net.minecraft.network.syncher;

public interface SyncedDataHolder {
    void onSyncedDataUpdated(EntityDataAccessor<?> accessor);
}
