/*
 * Stand-in for Google Mobile Ads' AdListener (play-services-ads: its API is not served). Like the real one, each
 * callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
