package com.android.remind.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.android.remind.activity.OCRemindBaseActivity;
import com.android.remind.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The automatic scene reminders. Keeps the battery level and temperature from the battery broadcast and, on each
 * one, shows the next due scene of the auto-remind config ("scene_push") through {@link RemindNotifier}: only with
 * reminders enabled, after the first delay since the first start, at most once per interval overall, and per scene
 * after its own interval since it last showed (or since the user last ran that feature) and up to its daily count.
 * Plugging in the charger shows the charge reminder when the improve config enables it.
 */
public class AutoRemindManager extends BroadcastReceiver {

    /** Battery temperature in °C, shown as the CPU temperature. */
    public static float mCpuTemp;
    /** Battery level in percent. */
    public static int mBatteryValue;

    private static AutoRemindManager receiver;
    private Boolean plugged;

    /**
     * Starts the reminders; the app calls it once at start.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        SettingsStore.getInstance().init(appContext);
        SettingsStore.getInstance().markFirstLaunch();
        if (receiver == null) {
            receiver = new AutoRemindManager();
            appContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    /**
     * Records that a scene was just shown or its feature just used, so that its reminder waits its interval again.
     */
    public static void updateSceneShowTime(String scene) {
        if (!TextUtils.isEmpty(scene)) {
            SettingsStore.getInstance().setRemindShowTime(scene);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            return;
        }
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (level >= 0 && scale > 0) {
            mBatteryValue = level * 100 / scale;
        }
        mCpuTemp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
        boolean nowPlugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0;
        boolean justPlugged = plugged != null && !plugged && nowPlugged;
        plugged = nowPlugged;
        try {
            remindIfDue(context.getApplicationContext(), justPlugged);
        } catch (Exception e) {
            LogUtil.log("auto remind failed: " + e);
        }
    }

    private void remindIfDue(Context context, boolean justPlugged) throws Exception {
        if (!RemindConfig.isRemindEnabled()) {
            return;
        }
        if (justPlugged && new JSONObject(RemindConfig.getImproveConfig()).optInt("e") == 1) {
            launch(context, "Charge");
            return;
        }
        JSONObject config = new JSONObject(RemindConfig.getAutoRemindConfig());
        JSONArray scenes = config.optJSONArray("scene_push");
        if (config.optInt("enable") != 1 || scenes == null || scenes.length() == 0) {
            return;
        }
        SettingsStore store = SettingsStore.getInstance();
        long now = System.currentTimeMillis();
        if (now - store.getFirstLaunchTime() < config.optLong("delay")
                || now - store.getLastAutoRemindShowTime() < config.optLong("interval")) {
            return;
        }
        if (!DateUtils.isToday(store.getLastDaySpotTime())) {
            for (int i = 0; i < scenes.length(); i++) {
                JSONObject scene = scenes.optJSONObject(i);
                if (scene != null) {
                    store.setSceneRemindCount(scene.optString("type"), 0);
                }
            }
            store.setLastDaySpotTime();
        }
        int start = store.getNextSceneIndex();
        for (int i = 0; i < scenes.length(); i++) {
            int index = (start + i) % scenes.length();
            JSONObject scene = scenes.optJSONObject(index);
            if (scene != null && isDue(store, scene, now)) {
                String type = scene.optString("type");
                store.setNextSceneIndex((index + 1) % scenes.length());
                updateSceneShowTime(type);
                launch(context, type);
                return;
            }
        }
    }

    private boolean isDue(SettingsStore store, JSONObject scene, long now) {
        String type = scene.optString("type");
        if (TextUtils.isEmpty(type)
                || store.getSceneRemindCount(type) >= scene.optInt("max_count")
                || now - store.getRemindShowTime(type) < scene.optLong("interval")) {
            return false;
        }
        switch (type) {
            case "BatterySaver":
                return mBatteryValue > 0 && mBatteryValue <= scene.optInt("value");
            case "Cooler":
                return mCpuTemp >= scene.optInt("value");
            default:
                return true;
        }
    }

    private static void launch(Context context, String scene) {
        LogUtil.log("auto remind: " + scene);
        Intent intent = new Intent(context, OCRemindBaseActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RemindNotifier.getInstance().launch(context, scene, intent);
    }
}
