package com.android.remind.util;

import android.app.ActivityManager;
import android.content.Context;

import com.android.remind.model.MemoryStats;

public class MemoryInfoUtil {

    /**
     * Used and total memory in bytes, or an empty array when the system gives no total.
     */
    public static long[] getMemorySizes(Context context) {
        ActivityManager.MemoryInfo info = MemoryStats.instance.getMemoryInfo(context);
        if (info == null || info.totalMem <= 0) {
            return new long[0];
        }
        return new long[]{info.totalMem - info.availMem, info.totalMem};
    }
}
