package com.belnofen.cleaner.ui.saver;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Battery use by app, estimated from each app's time in the foreground over the last day (UsageStatsManager,
 * needs usage access): its share of that time is its share of the drain.
 */
public class BatteryInfo {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private final Context context;

    public enum DrainType {
        KERNEL,
        MEDIASERVER,
        APP
    }

    public BatteryInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<BatteryUsageEntry> getUsageEntries() {
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(now - DAY, now);
        List<BatteryUsageEntry> entries = new ArrayList<>();
        double total = 0;
        for (UsageStats usage : stats.values()) {
            long time = usage.getTotalTimeInForeground();
            if (time > 0 && !context.getPackageName().equals(usage.getPackageName())) {
                BatteryUsageEntry entry = new BatteryUsageEntry(context, usage.getPackageName(), time);
                if (entry.getPackageName() != null) {
                    entries.add(entry);
                    total += time;
                }
            }
        }
        for (BatteryUsageEntry entry : entries) {
            entry.setSharePercent(entry.getTotalPower() * 100 / total);
        }
        return entries;
    }
}
