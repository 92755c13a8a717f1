/*
 * Scales a byte count for display by dividing by 1024 while the value exceeds 900, stepping
 * through up to five larger units. It then picks a number format by magnitude. formatSizeWithUnit
 * repeats the scaling but takes its unit and template from string resources. usedMemoryPercent
 * turns ActivityManager.MemoryInfo into a whole percentage.
 */
package com.belnofen.cleaner.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;

public class SizeFormatter {

    private static String[] splitSizeParts(long bytes) {
        String unit = CleanerStringDecoder.decode("");
        float f = (float) bytes;
        // The threshold is 900, not 1024, so values from 901 to 1024 move to the next unit as a
        // fraction. For 1000 bytes, f becomes 1000/1024 ≈ 0.977 under the second unit.
        if (f > 900.0f) {
            unit = CleanerStringDecoder.decode("");
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unit = CleanerStringDecoder.decode("");
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unit = CleanerStringDecoder.decode("");
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unit = CleanerStringDecoder.decode("");
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unit = CleanerStringDecoder.decode("");
            f /= 1024.0f;
        }
        // The pattern depends on the scaled value: below 1, below 10, below 100, or 100 and above.
        // For 500 bytes, f stays 500 and the last pattern applies. String.format uses the default
        // locale, so the decimal separator follows the device.
        String format = f < 1.0f ? String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)) : f < 10.0f ? String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)) : f < 100.0f ? String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)) : String.format(CleanerStringDecoder.decode(""), Float.valueOf(f));
        return new String[]{format, unit};
    }

    public static String formatSize(long bytes) {
        String[] splitSizeParts = splitSizeParts(bytes);
        // The number and unit are joined with no separator between them.
        return splitSizeParts.length == 2 ? splitSizeParts[0] + splitSizeParts[1] : "";
    }

    public static String[] splitSize(long bytes) {
        return splitSizeParts(bytes);
    }

    /**
     * A null Context gives an empty string instead of a size.
     */
    public static String formatSizeWithUnit(Context context, long bytes) {
        if (context == null) {
            return "";
        }
        float f = ((float) bytes);
        int unitResId = 2131886278;
        // The thresholds and step count match splitSizeParts, so both methods reach the same unit
        // step for the same byte count as long as they are kept in step.
        if (f > 900.0f) {
            unitResId = 2131886516;
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unitResId = 2131886594;
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unitResId = 2131886447;
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unitResId = 2131886964;
            f /= 1024.0f;
        }
        if (f > 900.0f) {
            unitResId = 2131886709;
            f /= 1024.0f;
        }
        if (f < 1.0f) {
            return context.getResources().getString(2131886291, String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)), context.getString(unitResId));
        } else if (f < 10.0f) {
            return context.getResources().getString(2131886291, String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)), context.getString(unitResId));
        } else if (f < 100.0f) {
            return context.getResources().getString(2131886291, String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)), context.getString(unitResId));
        } else {
            return context.getResources().getString(2131886291, String.format(CleanerStringDecoder.decode(""), Float.valueOf(f)), context.getString(unitResId));
        }
    }

    public static int usedMemoryPercent(ActivityManager.MemoryInfo memoryInfo) {
        // For example, totalMem 4000 and availMem 1000 give 3000 × 100 / 4000 = 75. The int cast
        // truncates, so 74.9 becomes 74. A totalMem and availMem of 0 give NaN, which the cast
        // turns into 0.
        return (int) (((((float) (memoryInfo.totalMem - memoryInfo.availMem)) * 100.0f) / ((float) memoryInfo.totalMem)));
    }
}
