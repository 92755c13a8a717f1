/*
 * Represents one ad revenue event as an abstract record. Subclasses fill the protected fields in
 * their constructors and implement the abstract getters, while user id and extra can be set later.
 * toJson reads every value through the getters, not the fields, so each subclass's unit
 * conversions decide what gets serialized. The JSON keys are static finals resolved once at class
 * load, and each put goes through putSafely, so a value JSONObject rejects loses only its own key.
 */
package com.simple.mpsdk;

import com.mp.md.simple.StringDecoder;

import org.json.JSONObject;

public abstract class AdInfoBase {
    public static final String KEY_AD_NETWORK_ID = StringDecoder.decode("");
    public static final String KEY_SOURCE_NAME = StringDecoder.decode("");
    public static final String KEY_CAMPAIGN_ID = StringDecoder.decode("");
    public static final String KEY_AD_SOURCE_ID = StringDecoder.decode("");
    public static final String KEY_UNIT_ID = StringDecoder.decode("");
    public static final String KEY_CREATIVE_ID = StringDecoder.decode("");
    /**
     * These keys are blank finals, so the static block below must assign each exactly once or the
     * class does not compile; it runs after the inline initializers above, in source order.
     */
    public static final String KEY_CURRENCY;
    public static final String KEY_VALUE_MICROS;
    public static final String KEY_PRECISION;
    public static final String KEY_AD_UNIT_NAME;
    public static final String KEY_VALUE;
    public static final String KEY_AD_TYPE;
    public static final String KEY_AD_NETWORK_KEY;
    public static final String KEY_USER_ID;
    public static final String KEY_SESSION_ID;

    protected String campaignId;
    protected String adSourceId;
    protected String adNetworkId;
    protected String sessionId;
    protected String userId;
    protected String extra;
    protected String unitId;
    protected String creativeId;
    protected String adFormat;
    protected String adUnitName;
    /**
     * The unit of this field depends on the subclass: MicrosAdInfo keeps micros here, RawAdInfo
     * keeps whole currency units, and GmsAdInfo leaves it unset and reads its AdValue instead.
     */
    protected double value;
    protected String precision;

    static {
        StringDecoder.decode("");
        KEY_CURRENCY = StringDecoder.decode("");
        KEY_VALUE_MICROS = StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        KEY_PRECISION = StringDecoder.decode("");
        KEY_AD_UNIT_NAME = StringDecoder.decode("");
        KEY_VALUE = StringDecoder.decode("");
        KEY_AD_TYPE = StringDecoder.decode("");
        KEY_AD_NETWORK_KEY = StringDecoder.decode("");
        KEY_USER_ID = StringDecoder.decode("");
        KEY_SESSION_ID = StringDecoder.decode("");
    }

    public abstract String getAdType();

    public abstract double getValue();

    public abstract String getCreativeId();

    public abstract String getCampaignId();

    public abstract String getAdSourceId();

    public abstract String getAdFormat();

    public abstract String getCurrencyCode();

    public abstract String getAdUnitName();

    public abstract String getAdNetworkId();

    public abstract String getPrecisionLabel();

    public abstract Double getValueMicros();

    /**
     * Unlike the abstract getters, these four return the shared fields directly, so subclasses get
     * them without overriding.
     */
    public String getUserId() {
        return userId;
    }

    public String getExtra() {
        return extra;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * org.json does not add a key whose value is null, so getters returning null simply leave that
     * key out. A NaN or infinite double makes put throw, and putSafely then drops only that entry.
     * getValueMicros is passed boxed, so a null Double is omitted rather than unboxed.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putSafely(json, KEY_CAMPAIGN_ID, getCampaignId());
        putSafely(json, KEY_CREATIVE_ID, getCreativeId());
        putSafely(json, KEY_AD_SOURCE_ID, getAdSourceId());
        putSafely(json, KEY_UNIT_ID, getUnitId());
        putSafely(json, KEY_AD_NETWORK_ID, getAdFormat());
        putSafely(json, KEY_AD_UNIT_NAME, getAdUnitName());
        putSafely(json, KEY_AD_NETWORK_KEY, getAdNetworkId());
        putSafely(json, KEY_CURRENCY, getCurrencyCode());
        putSafely(json, KEY_PRECISION, getPrecisionLabel());
        putSafely(json, KEY_VALUE_MICROS, getValueMicros());
        putSafely(json, KEY_VALUE, getValue());
        putSafely(json, KEY_AD_TYPE, getAdType());
        putSafely(json, KEY_SOURCE_NAME, getSourceName());
        putSafely(json, KEY_USER_ID, getUserId());
        putSafely(json, KEY_SESSION_ID, getSessionId());
        return json;
    }

    /**
     * The base returns one constant string; subclasses may override it to change the source name
     * written by toJson.
     */
    public String getSourceName(){
        return StringDecoder.decode("");
    }

    /**
     * Swallows any exception from put, such as a JSONException for a non-finite number, so toJson
     * always returns an object even when some fields could not be stored.
     */
    protected void putSafely(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
