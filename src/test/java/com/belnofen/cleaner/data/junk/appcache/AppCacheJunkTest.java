package com.belnofen.cleaner.data.junk.appcache;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.os.Parcel;
import android.os.Process;
import android.os.storage.StorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppCacheJunkTest {

    private static final long MB = 1024 * 1024;

    @Test
    public void withNoCacheFolderTheSystemsCountOfTheAppsCacheIsTheJunkSize() {
        Context app = RuntimeEnvironment.getApplication();
        // the system's count of the app's code, data and cache bytes
        Parcel parcel = Parcel.obtain();
        for (long value : new long[] {40 * MB, 20 * MB, 3 * MB, 0, 0, 0, 0, 0, 0, 0, 0, 0}) {
            parcel.writeLong(value);
        }
        parcel.setDataPosition(0);
        StorageStats stats = StorageStats.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, "com.example.game", Process.myUserHandle(), stats);

        AppCacheJunk junk = new AppCacheJunk(app, "com.example.game", "Game", true, false);
        junk.patterns.add("/Android/data/com.example.game/cache");  // not on the storage

        assertEquals(3 * MB, junk.getSize(true));
    }
}
