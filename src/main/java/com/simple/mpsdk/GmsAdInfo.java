/*
 * Adapts a Google Mobile Ads AdValue to AdInfoBase: currency, micros and precision come from the
 * AdValue, and the other fields from the constructor arguments. A null AdValue is tolerated: value
 * becomes 0, currency and micros become null, and precision falls back to a fixed label.
 * getAdNetworkId always returns null, so toJson leaves that key out.
 */
package com.simple.mpsdk;

import com.google.android.gms.ads.AdValue;
import com.mp.md.simple.StringDecoder;

public class GmsAdInfo extends AdInfoBase {
    private final AdValue adValue;

    public GmsAdInfo(String adUnitId, AdValue adValue, String campaignId, String creativeId, String adSourceId, String adFormat, String adUnitName, String sessionId) {
        this.unitId = adUnitId;
        this.adValue = adValue;
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.adSourceId = adSourceId;
        this.adFormat = adFormat;
        this.adUnitName = adUnitName;
        this.sessionId = sessionId;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode("");
    }

    @Override
    public double getValue() {
        // The null check must come first, because getValueMicros returns null without an AdValue
        // and unboxing it would throw. Example: 1,500,000 micros gives 1.5.
        return adValue != null ? getValueMicros() / 1000000.0 : 0;
    }

    @Override
    public String getCreativeId() {
        return creativeId;
    }

    @Override
    public String getCampaignId() {
        return campaignId;
    }

    @Override
    public String getAdSourceId() {
        return adSourceId;
    }

    @Override
    public String getAdFormat() {
        return adFormat;
    }

    @Override
    public String getCurrencyCode() {
        if (adValue != null) {
            return adValue.getCurrencyCode();
        }
        return null;
    }

    @Override
    public String getAdUnitName() {
        return adUnitName;
    }

    @Override
    public String getAdNetworkId() {
        return null;
    }

    @Override
    public String getPrecisionLabel() {
        if (adValue != null) {
            // The precision type is an int constant; any value other than the three handled here
            // gets the default label.
            switch (adValue.getPrecisionType()) {
                case AdValue.PrecisionType.ESTIMATED:
                    return StringDecoder.decode("");
                case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                    return StringDecoder.decode("");
                case AdValue.PrecisionType.PRECISE:
                    return StringDecoder.decode("");
                default:
                    return StringDecoder.decode("");
            }
        }
        return StringDecoder.decode("");
    }

    @Override
    public Double getValueMicros() {
        if (adValue != null) {
            return (double) adValue.getValueMicros();
        }
        return null;
    }
}
