/*
 * Public callbacks for ad lifecycle events, each identified by ad unit id and ad type; clicks and
 * impressions also carry a network name, and load failures carry an error code.
 */
package com.simple.mpsdk.listener;

public interface AdCallback {

    void onAdAlreadyLoading(String adUnitId, String adType);

    void onAdClicked(String adUnitId, String adType, String networkName);

    void onAdDismissed(String adUnitId, String adType);

    void onAdLoaded(String adUnitId, String adType);

    void onAdImpression(String adUnitId, String adType, String networkName);

    void onAdShowFailed(String adUnitId, String adType);

    void onAdLoadFailed(String adUnitId, String adType, int errorCode);

    void onAdShown(String adUnitId, String adType);

    void onError(String adUnitId, String adType);
}
