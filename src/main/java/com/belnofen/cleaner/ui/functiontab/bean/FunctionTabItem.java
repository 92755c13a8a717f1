/*
 * Holds one entry of the function tab: a key, a title, an optional summary, an icon resource id
 * and the activity classes it opens. Each value is set once by a constructor and read back through
 * getters, with no setters. The array is stored and returned as given, so every caller shares the
 * same array.
 */
package com.belnofen.cleaner.ui.functiontab.bean;

public class FunctionTabItem {
    private String key;
    private String title;
    private String summary;
    private int iconRes;
    private Class[] activities;

    public FunctionTabItem() {
    }

    public Class[] getActivities() {
        return activities;
    }

    public String getSummary() {
        return summary;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    /**
     * This constructor never assigns summary, so getSummary returns null for entries built with
     * it.
     */
    public FunctionTabItem(String key, String title, int iconRes, Class[] activities, boolean small) {
        this.key = key;
        this.title = title;
        this.iconRes = iconRes;
        this.activities = activities;
    }

    public FunctionTabItem(String key, String title, String summary, int iconRes, Class[] activities) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.iconRes = iconRes;
        this.activities = activities;
    }


    public FunctionTabItem(String key, String title, String summary, int iconRes, Class[] activities, boolean small) {
        this.key = key;
        this.title = title;
        this.summary = summary;
        this.iconRes = iconRes;
        this.activities = activities;
    }
}
