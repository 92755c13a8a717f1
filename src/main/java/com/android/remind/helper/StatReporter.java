/*
 * Forwards stats and events to the listener registered with `ActivityRouter.INSTANCE`, dropping
 * them when none is set. `reportDaily` uses a dated flag in SettingsStore, so each stat name is
 * passed on at most once per calendar day.
 */
package com.android.remind.helper;

import android.content.Context;

public class StatReporter {

    public static void reportStat(Context context, String stat) {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();
        if (listener != null) {
            listener.reportStat(stat);
        }
    }

    public static void reportDaily(Context context, String stat) {
        String flagKey = stat + "_daily_report_stat";
        if (!SettingsStore.getInstance().getFlag(flagKey, false)) {
            // The flag is set before reporting, so a stat reached with no listener still counts as
            // sent for today.
            SettingsStore.getInstance().setFlag(flagKey, true);
            reportStat(context, stat);
        }
    }

    public static void reportEvent(Context context, String event, String value) {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();
        if (listener != null) {
            listener.reportEvent(event, value);
        }
    }
}
