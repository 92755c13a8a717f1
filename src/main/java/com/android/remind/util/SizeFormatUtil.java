/*
 * Turns byte counts into a short value-and-unit string, and computes a memory-usage percentage
 * from the sizes `MemoryInfoUtil` reports.
 */
package com.android.remind.util;

import android.content.Context;

public class SizeFormatUtil {

    /**
     * Value and unit are joined without a space; for example 1536 becomes "1.50KB".
     */
    public static String formatSize(long size) {
        String[] split = splitSizeUnit(size);
        return split.length == 2 ? split[0] + split[1] : "";
    }

    /**
     * Divides by 1024 each time the value exceeds 900, so the unit changes before 1024 is reached:
     * 950 bytes becomes 0.9277 and prints as "0.93KB". Values of 100 or more print with no
     * decimals and smaller ones with two. `String.format` uses the default locale, so the decimal
     * separator may be a comma.
     */
    private static String[] splitSizeUnit(long size) {

        float scaledSize;
        String sizeUnit;

        scaledSize = size;

        if (scaledSize > 900.0F) {
            scaledSize /= 1024;
            sizeUnit = "KB";
        } else {
            sizeUnit = "B";
        }
        if (scaledSize > 900.0F) {
            scaledSize /= 1024;
            sizeUnit = "MB";
        }
        if (scaledSize > 900.0F) {
            scaledSize /= 1024;
            sizeUnit = "GB";
        }
        if (scaledSize > 900.0F) {
            scaledSize /= 1024;
            sizeUnit = "TB";
        }
        if (scaledSize > 900.0F) {
            scaledSize /= 1024;
            sizeUnit = "PB";
        }

        String sizeValue;

        if (scaledSize < 1.0F) {
            sizeValue = String.format("%.2f", scaledSize);
        } else if (scaledSize < 10.0F) {
            sizeValue = String.format("%.2f", scaledSize);
        } else if (scaledSize < 100.0F) {
            sizeValue = String.format("%.2f", scaledSize);
        } else {
            sizeValue = String.format("%.0f", scaledSize);
        }

        return new String[]{sizeValue, sizeUnit};
    }

    /**
     * Uses `memories[0]` as the part and `memories[1]` as the total; with no sizes available it
     * reports 50.
     */
    public static int getMemoryUsagePercent(Context context) {
        int percent;

        long[] memories = MemoryInfoUtil.getMemorySizes(context);

        if (memories != null && memories.length > 0) {
            percent = percentOf(memories[0], memories[1]);
        } else {
            percent = 50;
        }

        return percent;
    }

    /**
     * The float result is truncated toward zero, so 3 of 8 gives 37. A zero total yields Infinity
     * or NaN, which the int cast turns into `Integer.MAX_VALUE` or 0.
     */
    public static int percentOf(long part, long total) {
        return (int) ((((float) part) * 100.0f) / ((float) total));
    }
}
