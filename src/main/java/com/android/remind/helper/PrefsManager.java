/*
 * Lazily created singleton over the app's default SharedPreferences. `init` must run with a
 * Context before any get or put, because `prefs` stays null until then. Reads fall back to the
 * caller's default, or to an empty string for `getString`, when a key is absent. Writes go through
 * `apply`, so they reach disk asynchronously.
 */
package com.android.remind.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {
    private Context context;
    private SharedPreferences prefs;

    /**
     * Declared volatile so the double-checked locking in `getInstance` publishes a fully
     * constructed object to other threads.
     */
    private static volatile PrefsManager instance;

    private PrefsManager() {
    }

    public static PrefsManager getInstance() {
        if (instance == null) {
            synchronized (PrefsManager.class) {
                if (instance == null) {
                    instance = new PrefsManager();
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * Once `context` and `prefs` are set, later calls leave them unchanged, so calling `init`
     * again does not switch to another Context.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        if (this.prefs == null) {
            this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        }
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public void putString(String key, String value) {
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }
}
