package com.android.remind.helper;

import android.content.Context;

/**
 * What the reminder module asks of the app it runs in: its settings and remote config, whether a reminder may show
 * now, and where its stats and logs go. The app hands its implementation to {@link ActivityRouter#init}.
 */
public interface RemindListener {

    boolean isRemindEnabled();

    boolean getBoolean(String key, boolean defaultValue);

    String getString(String key);

    boolean isActLaunchAllowed();

    /**
     * Called before a reminder shows; the app runs {@code show} when it is ready (at once, or after its own checks).
     */
    void beforeShowRemind(Context context, String from, String scene, Runnable show);

    boolean canShowRemind();

    void onRemindShown(String scene);

    void reportStat(String stat);

    void reportEvent(String event, String value);

    void log(String msg);
}
