/*
 * Process-wide singleton around the default SharedPreferences, wrapped in TypeSafePreferences.
 * init must be called with a Context before any getter or putter, because prefs stays null until
 * then. Writes use apply, so they return before the data reaches disk.
 */
package com.belnofen.cleaner.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belnofen.cleaner.data.prefs.TypeSafePreferences;

public class PrefsHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PrefsHelper instance = null; // 使用 volatile 关键字

    private Context context;
    private SharedPreferences prefs;

    private PrefsHelper() {
    }

    public static PrefsHelper getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, under the
        // lock, stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (PrefsHelper.class) {
                if (instance == null) {
                    instance = new PrefsHelper();
                }
			}
        }
        return instance;
    }

    /**
     * A missing key reads as false, 0 or an empty string, depending on which plain getter is used.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBooleanOr(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOr(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Only the first non-null Context and the first prefs object are kept, so later calls with a
     * different Context change nothing.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (prefs == null) {
            prefs = new TypeSafePreferences(PreferenceManager.getDefaultSharedPreferences(this.context));
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }
}
