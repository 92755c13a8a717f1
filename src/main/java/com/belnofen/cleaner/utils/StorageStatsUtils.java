package com.belnofen.cleaner.utils;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import androidx.annotation.RequiresApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A package's storage use (code, data, cache bytes) from StorageStatsManager, one entry per storage volume. */
@RequiresApi(api = Build.VERSION_CODES.O)
public class StorageStatsUtils {

    /** Needs usage access; a volume that cannot be read is left out. */
    public static List<StorageStats> collectStorageStats(Context context, String packageName) {
        List<StorageStats> result = new ArrayList<>();
        StorageStatsManager statsManager = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        List<UUID> uuids = new ArrayList<>();
        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            String uuid = volume.getUuid();
            if (uuid == null) {
                uuids.add(StorageManager.UUID_DEFAULT);
            } else {
                try {
                    uuids.add(UUID.fromString(uuid));
                } catch (IllegalArgumentException e) {
                    // a FAT volume id such as "1234-ABCD" holds no app data
                }
            }
        }
        if (uuids.isEmpty()) {
            uuids.add(StorageManager.UUID_DEFAULT);
        }
        for (UUID uuid : uuids) {
            try {
                result.add(statsManager.queryStatsForPackage(uuid, packageName, Process.myUserHandle()));
            } catch (Exception e) {
                // package not on this volume, or no usage access
            }
        }
        return result;
    }
}
