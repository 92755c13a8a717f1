package com.belnofen.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.litepal.LitePalApplication;

/**
 * The application: keeps the application context for the static callers and starts the app's parts.
 */
public class BaseApp extends LitePalApplication {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /** Battery level in percent (0-100), read from the sticky battery broadcast. */
    public static int getMode() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
