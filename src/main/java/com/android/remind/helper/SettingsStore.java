/*
 * Singleton store over the private "settings" SharedPreferences file; `init` must be called before
 * any accessor, since `prefs` is null until then. Besides plain timestamps and counters, it keeps
 * dated values: `setDatedString` prefixes the value with today's date, and `getDatedString` only
 * returns it on that same calendar day, otherwise the default. The int and flag helpers build on
 * this, so those values reset each day. Plain setters write synchronously with `commit`, while
 * dated values use `apply`.
 */
package com.android.remind.helper;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.MainThread;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SettingsStore {

    private SharedPreferences prefs;

    private SettingsStore() {
    }

    /**
     * `SimpleDateFormat` without an explicit locale or time zone uses the device defaults, so the
     * day boundary follows local time.
     */
    private String getTodayDate() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * Non-numeric text falls back to defaultValue instead of throwing.
     */
    private static int parseIntOrDefault(String text, int defaultValue) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Holder idiom: the instance is created on the first `getInstance` call, and class
     * initialization makes that creation thread safe.
     */
    private static class SingletonHolder {
        public static SettingsStore instance = new SettingsStore();
    }

    public static SettingsStore getInstance() {
        return SingletonHolder.instance;
    }

    public void setNextSceneIndex(int index) {
        prefs.edit().putInt("next_scene_index", index).commit();
    }

    /**
     * The key is the scene name plus a suffix, so scene "Boost" is stored under
     * "Boost_scene_remind_count".
     */
    public void setSceneRemindCount(String scene, int count) {
        prefs.edit().putInt(scene + "_scene_remind_count", count).commit();
    }

    public void setRemindShowTime(String scene) {
        prefs.edit().putLong(scene + "_remind_show_time", System.currentTimeMillis()).commit();
    }

    public long getBackToHomeTime() {
        return prefs.getLong("back_to_home_time", 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Only a stored 1 reads as true. A flag written on an earlier day reads back as defaultValue.
     */
    public boolean getFlag(String key, boolean defaultValue) {
        return getInt(key, defaultValue ? 1 : 0) == 1;
    }

    public long getFirstLaunchTime() {
        return prefs.getLong("first_launch", 0);
    }

    /**
     * Stored as dated text rather than as a SharedPreferences int. "____<today>____3" reads back
     * as 3 on the same day. On any other day, `defaultValue` is returned as text and parsed back
     * to `defaultValue`.
     */
    public int getInt(String key, int defaultValue) {
        return parseIntOrDefault(getDatedString(key, defaultValue + ""), defaultValue);
    }

    public long getLastAutoRemindShowTime() {
        return prefs.getLong("last_auto_remind_show_time", 0);
    }

    public long getLastDaySpotTime() {
        return prefs.getLong("last_day_spot_time", 0);
    }

    public boolean isLastTraverseRemindSceneShown() {
        return prefs.getBoolean("last_traverse_remind_scene_show", false);
    }

    public int getNextSceneIndex() {
        return prefs.getInt("next_scene_index", 0);
    }

    public long getRemindShowTime(String scene) {
        return prefs.getLong(scene + "_remind_show_time", 0);
    }

    public int getSceneRemindCount(String scene) {
        return prefs.getInt(scene + "_scene_remind_count", 0);
    }


    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // Values are stored with today's date as prefix; values from another day fall back to the default.
    public String getDatedString(String key, String defaultValue) {
        // `replaceFirst` treats `datePrefix` as a regex; underscores and digits carry no special
        // meaning there, so only the literal prefix is removed. A null or undated stored value, or
        // one from another day, returns `defaultValue` unprefixed.
        String datePrefix = "____" + getTodayDate() + "____";
        String stringValue = getString(key, defaultValue);
        return (stringValue == null || !stringValue.startsWith(datePrefix)) ? defaultValue : stringValue.replaceFirst(datePrefix, "");
    }

    @MainThread
    public void init(Context context) {
        // Calling init again replaces prefs.
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void setFlag(String key, boolean value) {
        setInt(key, value ? 1 : 0);
    }

    public void setInt(String key, int value) {
        setDatedString(key, value + "");
    }

    public void setDatedString(String key, String value) {
        SharedPreferences.Editor edit = prefs.edit();
        String datePrefix = "____" + getTodayDate() + "____";
        edit.putString(key, datePrefix + value);
        edit.apply();
    }

    public void setLastTraverseRemindSceneShown(boolean lastTraverseRemindSceneShown) {
        prefs.edit().putBoolean("last_traverse_remind_scene_show", lastTraverseRemindSceneShown).commit();
    }

    public void setLastAutoRemindShowTime() {
        prefs.edit().putLong("last_auto_remind_show_time", System.currentTimeMillis()).commit();
    }

    public void setBackToHomeTime(long time) {
        prefs.edit().putLong("back_to_home_time", time).commit();
    }

    /**
     * Only the first call records a timestamp; later calls keep the original value.
     */
    public void markFirstLaunch() {
        if (getFirstLaunchTime() == 0) {
            prefs.edit().putLong("first_launch", System.currentTimeMillis()).commit();
        }
    }

    public void setLastDaySpotTime() {
        prefs.edit().putLong("last_day_spot_time", System.currentTimeMillis()).commit();
    }
}
