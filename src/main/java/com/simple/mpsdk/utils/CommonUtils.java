package com.simple.mpsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.concurrent.TimeUnit;
import java.util.TimeZone;

/**
 * Device and app facts the ad loaders and the rule engine need; its stored values live in {@link PrefsUtils}.
 */
public class CommonUtils {

    /**
     * A value of the app's manifest meta-data, or null when it has none under that name.
     */
    public static String getMetaDataValue(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.containsKey(name)) {
                Object value = metaData.get(name);
                return value != null ? String.valueOf(value) : null;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * A value the SDK stored earlier (the advertising id, for instance).
     */
    public static String getCachedValue(Context context, String key) {
        return PrefsUtils.getString(context, key);
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The local day as a count of days since the epoch: equal for two times of the same day, larger the day after.
     */
    public static long currentDay() {
        long now = System.currentTimeMillis();
        return TimeUnit.MILLISECONDS.toDays(now + TimeZone.getDefault().getOffset(now));
    }

    public static long getLong(Context context, String key) {
        return PrefsUtils.getLong(context, key);
    }

    public static void putLong(Context context, String key, long value) {
        PrefsUtils.putLong(context, key, value);
    }

    public static String hash(String text) {
        return PrefsUtils.hash(text);
    }
}
