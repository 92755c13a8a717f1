/*
 * Reads system memory through ActivityManager into one MemoryInfo object that the shared instance
 * reuses across calls. From it, a threshold is derived based on how much memory is currently in
 * use.
 */
package com.android.remind.model;

import android.app.ActivityManager;
import android.content.Context;

import com.android.remind.util.LogUtil;

public class MemoryStats {
    private ActivityManager activityManager;
    private ActivityManager.MemoryInfo memoryInfo;
    public static final MemoryStats instance = new MemoryStats();

    /**
     * Threshold is 75% of used memory plus 1073741824 bytes (2^30). Example: totalMem 4 GiB and
     * availMem 2 GiB gives 2 GiB used, then 1.5 GiB + 1 GiB = 2.5 GiB.
     */
    public long getMemoryThreshold(Context context) {
        ActivityManager.MemoryInfo memoryInfo = instance.getMemoryInfo(context);
        if (memoryInfo != null) {
            double usedMemory = memoryInfo.totalMem - memoryInfo.availMem;
            Double.isNaN(usedMemory);
            return (long) (usedMemory * 0.75d) + 1073741824;
        }
        return 0;
    }

    /**
     * If the service is unavailable or the query throws, the returned object keeps its previous
     * values, or zeros on first use. Callers all share the same object, which later calls
     * overwrite.
     */
    public ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (this.memoryInfo == null) {
            this.memoryInfo = new ActivityManager.MemoryInfo();
        }

        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (this.activityManager != null) {
            try {
                this.activityManager.getMemoryInfo(this.memoryInfo);
            } catch (Exception e) {
                LogUtil.log("getMemoryInfo Exception:" + e.toString());
            }
        }

        return this.memoryInfo;
    }
}
