/*
 * Revenue record whose constructor revenue is in whole currency units, the reverse of
 * MicrosAdInfo. getValue returns it unchanged and getValueMicros multiplies by one million.
 * Currency and ad type are fixed strings, and the other fields are taken from the constructor.
 */
package com.simple.mpsdk;

import com.mp.md.simple.StringDecoder;

public class RawAdInfo extends AdInfoBase {
    private String countryCode;

    public RawAdInfo(String adUnitId, double revenue, String campaignId, String creativeId, String adSourceId, String adFormat, String adUnitName, String adNetworkId, String precisions, String sessionId) {
        this.unitId = adUnitId;
        this.value = revenue;
        this.campaignId = campaignId;
        this.creativeId = creativeId;
        this.adSourceId = adSourceId;
        this.adFormat = adFormat;
        this.adUnitName = adUnitName;
        this.adNetworkId = adNetworkId;
        this.precision = precisions;
        this.sessionId = sessionId;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    @Override
    public String getAdType() {
        return StringDecoder.decode("");
    }

    @Override
    public double getValue() {
        return this.value;
    }

    @Override
    public String getCreativeId() {
        return this.creativeId;
    }

    @Override
    public String getCampaignId() {
        return this.campaignId;
    }

    @Override
    public String getAdSourceId() {
        return this.adSourceId;
    }

    @Override
    public String getAdFormat() {
        return this.adFormat;
    }

    @Override
    public String getCurrencyCode() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAdUnitName() {
        return this.adUnitName;
    }

    @Override
    public String getAdNetworkId() {
        return this.adNetworkId;
    }

    @Override
    public String getPrecisionLabel() {
        return this.precision;
    }

    @Override
    public Double getValueMicros() {
        // Example: 0.0025 gives 2500.0. Because the result is a double, very small or large inputs
        // may show floating-point rounding.
        return this.value * 1000000.0;
    }
}
