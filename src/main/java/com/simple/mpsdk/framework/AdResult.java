/*
 * Holds the resource ids of the views and layout that a native ad render uses, plus two
 * string-keyed integer maps that are read through lookup methods. Each value is set through its
 * own setter and read back through the matching getter. Any id that is never set stays 0.
 */
package com.simple.mpsdk.framework;

import java.util.HashMap;
import java.util.Map;

public class AdResult {

    private int callToActionViewId;
    /**
     * BannerController sets this to 4 on a fresh instance when no AdRequestOptions supplies a
     * result.
     */
    private int layoutStyle;

    private int optionsViewId;
    private int imageViewId;
    private int bodyViewId;

    private int advertiserViewId;
    private int iconViewId;
    private int titleViewId;

    private int layoutId;
    private int mediaViewId;

    /**
     * Read by getExtra, not by getCounter.
     */
    private Map<String, Integer> counters = new HashMap<>();

    /**
     * Read by getCounter, not by getExtra.
     */
    private Map<String, Integer> extras = new HashMap<>();

    public int getCallToActionViewId() {
        return callToActionViewId;
    }

    public int getOptionsViewId() {
        return optionsViewId;
    }

    public int getImageViewId() {
        return imageViewId;
    }

    public int getBodyViewId() {
        return bodyViewId;
    }

    public int getIconViewId() {
        return iconViewId;
    }

    public int getMediaViewId() {
        return mediaViewId;
    }

    public int getAdvertiserViewId() {
        return advertiserViewId;
    }

    public int getTitleViewId() {
        return titleViewId;
    }

    public int getLayoutStyle() {
        return layoutStyle;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /**
     * Looks the key up in extras. A missing key returns null, and unboxing that null into int
     * throws a NullPointerException, which is caught, so an absent entry yields 0 rather than an
     * error.
     */
    public int getCounter(String type) {

        int count = 0;
        try {
            count = this.extras.get(type);
        } catch (Exception e) {
        }

        return count;
    }

    /**
     * Looks the key up in counters with the same fallback: an absent key makes the unboxing throw,
     * the catch swallows it and 0 is returned.
     */
    public int getExtra(String type) {

        int count = 0;
        try {
            count = this.counters.get(type);
        } catch (Exception e) {
        }

        return count;
    }

    public void setCallToActionViewId(int callToActionViewId) {
        this.callToActionViewId = callToActionViewId;
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void setOptionsViewId(int optionsViewId) {
        this.optionsViewId = optionsViewId;
    }

    public void setImageViewId(int imageViewId) {
        this.imageViewId = imageViewId;
    }

    public void setBodyViewId(int bodyViewId) {
        this.bodyViewId = bodyViewId;
    }

    public void setIconViewId(int iconViewId) {
        this.iconViewId = iconViewId;
    }

    public void setMediaViewId(int mediaViewId) {
        this.mediaViewId = mediaViewId;
    }

    public void setLayoutId(int layoutId) {
        this.layoutId = layoutId;
    }

    public void setAdvertiserViewId(int advertiserViewId) {
        this.advertiserViewId = advertiserViewId;
    }

    public void setTitleViewId(int titleViewId) {
        this.titleViewId = titleViewId;
    }

}
