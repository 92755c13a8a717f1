package com.belnofen.cleaner.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.android.remind.helper.AutoRemindManager;
import com.android.remind.helper.RemindListener;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

/**
 * What the reminder module asks of the app: the reminder switches (NotificationPrefs, the "all" switch under
 * its key prefix), remote config values, whether the prompt screens may open (full-screen intents) and a
 * notification may show, and the app's statistics and log.
 */
public class AppRemindListener implements RemindListener {

    private final Context context;

    public AppRemindListener(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isRemindEnabled() {
        return NotificationPrefs.INSTANCE.isEnabled(NotificationPrefs.INSTANCE.getKeyPrefix());
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return AppPreferences.getInstance().getBooleanOrDefault(key, defaultValue);
    }

    @Override
    public String getString(String key) {
        return RemoteConfig.getValueForKey(key);
    }

    @Override
    public boolean isActLaunchAllowed() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE || context.getSystemService(NotificationManager.class).canUseFullScreenIntent();
    }

    @Override
    public void beforeShowRemind(Context context, String from, String scene, Runnable show) {
        show.run();
    }

    @Override
    public boolean canShowRemind() {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public void onRemindShown(String scene) {
        AutoRemindManager.updateSceneShowTime(scene);
    }

    @Override
    public void reportStat(String stat) {
        StatisticsReporter.onNamedEvent(context, stat);
    }

    @Override
    public void reportEvent(String event, String value) {
        StatisticsReporter.onEventWithLabel(context, event, value);
    }

    @Override
    public void log(String msg) {
        DebugLog.debug(AppRemindListener.class.getSimpleName(), msg);
    }
}
