package com.belnofen.cleaner.utils;

import android.content.Context;

import com.belnofen.cleaner.data.prefs.AppPreferences;

import java.util.Locale;

/** Shows a temperature given in °C in the unit chosen in the settings. */
public class TemperatureUtils {
    private static final String FAHRENHEIT = "°F";

    /** {@code isDifference}: the value is a change of temperature, so °F takes no offset. */
    public static CharSequence formatTemperature(Context context, float celsius, boolean isDifference) {
        String unit = AppPreferences.getInstance().getTempListValue();
        float value = celsius;
        if (FAHRENHEIT.equals(unit)) {
            value = celsius * 9f / 5f + (isDifference ? 0f : 32f);
        }
        return String.format(Locale.getDefault(), "%.1f%s", value, unit);
    }
}
