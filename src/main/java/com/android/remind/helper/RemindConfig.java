/*
 * Reads remind settings through the listener held by `ActivityRouter.INSTANCE`. The string getters
 * fall back to built-in JSON when there is no listener or it returns an empty value. The boolean
 * checks yield false when no listener is registered.
 */
package com.android.remind.helper;

import android.text.TextUtils;

public class RemindConfig {

    public static String getConfigOrDefault(String key) {
        String stringSetting = getStringSetting(key);
        // `TextUtils.isEmpty` treats null and "" alike, so either one falls back to the built-in
        // JSON.
        return TextUtils.isEmpty(stringSetting) ? "{\"e\":1,\"d\":0}" : stringSetting;
    }

    public static String getAutoRemindConfig() {
        String stringSetting = getStringSetting("ots_auto_remind_config");
        // Fallback used when `ots_auto_remind_config` is null or empty; one JSON object holds the
        // general settings, a `scene_push_top` map and a `scene_push` list of per-scene entries.
        return TextUtils.isEmpty(stringSetting) ? "{\"enable\":1,\"delay\":1200000,\"use_new_ots\":1,\"interval\":3600000,\"back_delay\":0,\"scene_push_top\":{\"app_cooler\":{\"type\":\"Cooler_Top\",\"max_count\":2},\"app_boost\":{\"type\":\"Boost_Top\",\"max_count\":2},\"app_clear\":{\"type\":\"appclear\",\"max_count\":2},\"similar_photo\":{\"type\":\"similarphoto\",\"max_count\":2}},\"scene_push\":[{\"type\":\"Boost\",\"interval\":7200000,\"max_count\":2},{\"type\":\"BatterySaver\",\"interval\":7200000,\"value\":40,\"max_count\":2},{\"type\":\"Cooler\",\"interval\":7200000,\"value\":30,\"max_count\":2},{\"type\":\"Clean\",\"interval\":7200000,\"max_count\":2},{\"type\":\"Security\",\"interval\":21600000,\"max_count\":2}]}" : stringSetting;
    }

    public static String getImproveConfig() {
        String stringSetting = getStringSetting("c_improve_config");
        return TextUtils.isEmpty(stringSetting) ? "{\"e\":1,\"d\":0}" : stringSetting;
    }

    public static boolean isRemindEnabled() {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();

        // Without a listener, reminders count as disabled.
        return listener != null && listener.isRemindEnabled();
    }

    /**
     * With no listener this returns false, not defaultValue. The default only applies once a
     * listener exists.
     */
    private static boolean getBooleanSetting(String key, boolean defaultValue) {
        boolean flag = false;
        RemindListener listener = ActivityRouter.INSTANCE.getListener();

        if (listener != null) {
            flag = listener.getBoolean(key, defaultValue);
        }

        return flag;
    }

    /**
     * Returns "" with no listener, which the public getters then treat as a missing value.
     */
    private static String getStringSetting(String key) {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();

        if (listener != null) {
            return listener.getString(key);
        }

        return "";
    }

    /**
     * Both the stored `act_launch` flag (default true) and the listener's `isActLaunchAllowed`
     * must hold. For example, flag true and allowed false gives false. With no listener,
     * `getBooleanSetting` already returns false.
     */
    public static boolean isActLaunchEnabled() {
        boolean flag = getBooleanSetting("act_launch", true);
        RemindListener listener = ActivityRouter.INSTANCE.getListener();

        if (listener != null) {
            flag = listener.isActLaunchAllowed() && flag;
        }

        return flag;
    }
}
