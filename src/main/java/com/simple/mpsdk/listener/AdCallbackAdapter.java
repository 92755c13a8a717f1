/*
 * Implements every AdCallback method with an empty body, so a caller can subclass it and override
 * only the events it cares about. Any event that is not overridden is silently ignored.
 */
package com.simple.mpsdk.listener;

public class AdCallbackAdapter implements AdCallback {

    @Override
    public void onAdAlreadyLoading(String adUnitId, String adType) {

    }

    @Override
    public void onAdClicked(String adUnitId, String adType, String networkName) {

    }

    @Override
    public void onAdDismissed(String adUnitId, String adType) {

    }

    @Override
    public void onAdLoaded(String adUnitId, String adType) {

    }

    @Override
    public void onAdImpression(String adUnitId, String adType, String networkName) {

    }

    @Override
    public void onAdShowFailed(String adUnitId, String adType) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, String adType, int errorCode) {

    }

    @Override
    public void onAdShown(String adUnitId, String adType) {

    }

    @Override
    public void onError(String adUnitId, String adType) {

    }
}
