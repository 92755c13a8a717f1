package com.belnofen.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.Locale;

/** Sends one analytics event describing the device: model, Android version, language, screen and memory. */
public class DeviceInfoReporter {

    public static void reportDeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("sdk_int", Build.VERSION.SDK_INT);
        params.put("language", Locale.getDefault().toString());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        params.put("screen", metrics.widthPixels + "x" + metrics.heightPixels);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(memoryInfo);
            params.put("total_memory", memoryInfo.totalMem);
        }
        StatisticsReporter.onEventWithParams(context, "device_info", params);
    }
}
