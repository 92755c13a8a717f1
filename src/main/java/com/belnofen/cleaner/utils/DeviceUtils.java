package com.belnofen.cleaner.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

public class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (context != null && context.getResources() != null
                && context.getResources().getDisplayMetrics() != null
                ? dp * context.getResources().getDisplayMetrics().density + 0.5f : dp * 3.0f);
    }

    /** The user's country code (lower case): the SIM's, else the network's, else the locale's. */
    public static String getCountryCode(Context context) {
        String country = null;
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            country = tm.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = tm.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toLowerCase(Locale.ROOT);
    }

    public static boolean rollPercentChance(int percent) {
        return percent > 0 && percent <= 100 && new Random().nextInt(100) <= percent;
    }
}
