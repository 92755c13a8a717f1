/*
 * Gathers the readable fields of a Google Mobile Ads native ad, plus the slot id it was shown in,
 * into a per-instance map and writes them as one verbose debug log entry. logAdFields clears the
 * map, has collectAdFields fill it through putField, then prints each entry on its own line. Every
 * field is read in its own try block, so a getter that throws, or a null in a chained call, drops
 * only that field. The map is reused across calls, so each call replaces what the previous one
 * collected.
 */
package com.simple.mpsdk.adloader;

import com.google.android.gms.ads.nativead.NativeAd;
import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.log.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdDataCollector {

    /**
     * Map keys for the collected fields, resolved once when the class is initialised; the
     * remaining keys are assigned in the static block below.
     */
    protected static final String KEY_HEADLINE = MpStringDecoder.decode("");
    protected static final String KEY_ICON_URL = MpStringDecoder.decode("");
    protected static final String KEY_IMAGES;
    protected static final String KEY_BODY;
    protected static final String KEY_CALL_TO_ACTION;
    protected static final String KEY_AD_CHOICES;
    protected static final String KEY_STAR_RATING;
    protected static final String KEY_ADVERTISER;
    protected static final String KEY_PRICE;
    protected static final String KEY_STORE;
    protected static final String KEY_PLACEMENT;

    /**
     * Holds the fields of the most recent logAdFields call; HashMap allows null values and does
     * not keep insertion order, so the logged order need not match the collection order.
     */
    private Map<String, String> collectedFields = new HashMap<>();

    static {
        MpStringDecoder.decode("");
        KEY_IMAGES = MpStringDecoder.decode("");
        KEY_BODY = MpStringDecoder.decode("");
        KEY_CALL_TO_ACTION = MpStringDecoder.decode("");
        KEY_AD_CHOICES = MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        KEY_STAR_RATING = MpStringDecoder.decode("");
        KEY_ADVERTISER = MpStringDecoder.decode("");
        KEY_PRICE = MpStringDecoder.decode("");
        KEY_STORE = MpStringDecoder.decode("");
        MpStringDecoder.decode("");
        KEY_PLACEMENT = MpStringDecoder.decode("");
    }

    /**
     * A getter that returns null is stored as a null value, while a null further down a chain,
     * such as a missing icon, throws NullPointerException and leaves that key out.
     */
    private void collectAdFields(NativeAd ad, String slotId) {
        try {
            putField(KEY_PLACEMENT, slotId);
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_HEADLINE, ad.getHeadline());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_BODY, ad.getBody());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_ADVERTISER, ad.getAdvertiser());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_PRICE, ad.getPrice());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_STORE, ad.getStore());
        } catch (Exception ignored) {
        }
        try {
            // A null AdChoices info makes the loop throw, so the whole AdChoices entry is skipped
            // rather than stored with partial data.
            NativeAd.AdChoicesInfo info = ad.getAdChoicesInfo();
            List<String> images = new ArrayList<>();
            for (NativeAd.Image image : info.getImages()) {
                images.add(image.getUri().toString());
            }
            String choicesText = ad.getAdChoicesInfo().getText().toString();
            // The value joins the AdChoices text with the image URI list; ArrayList.toString
            // renders two images as "[uri1, uri2]" and none as "[]".
            putField(KEY_AD_CHOICES, choicesText + MpStringDecoder.decode("") + images.toString());
        } catch (Exception ignored) {
        }
        try {
            List<String> list = new ArrayList<>();
            for (NativeAd.Image image : ad.getImages()) {
                list.add(image.getUri().toString());
            }
            // An ad with no images stores "[]", while a null image list or image URI skips the
            // key.
            putField(KEY_IMAGES, list.toString());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_CALL_TO_ACTION, ad.getCallToAction());
        } catch (Exception ignored) {
        }
        try {
            putField(KEY_ICON_URL, ad.getIcon().getUri().toString());
        } catch (Exception ignored) {
        }
        try {
            // getStarRating returns a boxed Double, so an ad without a rating throws here and the
            // key is omitted instead of holding null.
            putField(KEY_STAR_RATING, ad.getStarRating().toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Only errors thrown outside the per-field try blocks reach the error log at the collect step,
     * since collectAdFields swallows each field's own failures.
     */
    public void logAdFields(NativeAd ad, String tag, String slotId) {

        try {
            // Clearing first keeps fields of an earlier ad from appearing in this ad's log.
            collectedFields.clear();
        } catch (Exception ignored) {
        }

        try {
            collectAdFields(ad, slotId);
        } catch (Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }

        try {
            // Nothing is logged when no field was collected.
            if (collectedFields != null && !collectedFields.isEmpty()) {
                StringBuilder sb = new StringBuilder(MpStringDecoder.decode(""));
                sb.append("\n");
                for (Map.Entry<String, String> entry : collectedFields.entrySet()) {
                    sb.append("  " + entry.getKey() + MpStringDecoder.decode("") + entry.getValue());
                    sb.append("\n");
                }
                sb.append(MpStringDecoder.decode(""));
                DebugLog.verbose(MpStringDecoder.decode(""), tag + MpStringDecoder.decode("") + sb.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Later puts with the same key overwrite earlier ones, so each key holds at most one value.
     */
    protected void putField(String key, String value) {
        collectedFields.put(key, value);
    }
}
