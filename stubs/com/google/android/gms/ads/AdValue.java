/*
 * Stand-in for Google Mobile Ads' AdValue (play-services-ads: its API is not served). The stand-in ads SDK never
 * fills, so no value is ever paid; the class carries the members the in-app ad SDK reads.
 */
package com.google.android.gms.ads;

public final class AdValue {

    /** How exact a paid value is. */
    public @interface PrecisionType {
        int UNKNOWN = 0;
        int ESTIMATED = 1;
        int PUBLISHER_PROVIDED = 2;
        int PRECISE = 3;
    }

    private final int precisionType;
    private final String currencyCode;
    private final long valueMicros;

    public AdValue(int precisionType, String currencyCode, long valueMicros) {
        this.precisionType = precisionType;
        this.currencyCode = currencyCode;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
