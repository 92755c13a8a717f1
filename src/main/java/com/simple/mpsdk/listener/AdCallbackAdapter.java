package com.simple.mpsdk.listener;

public class AdCallbackAdapter implements AdCallback {

    @Override
    public void onAdStarted(String adUnitId, String adType) {

    }

    @Override
    public void onAdReported(String originData, String adData, String modifiedData) {

    }

    @Override
    public void onAdCompleted(String adUnitId, String adType) {

    }

    @Override
    public void onAdShown(String adUnitId, String data) {

    }

    @Override
    public void onAdRewarded(String adSessionId, String adType, String adUnitId) {

    }

    @Override
    public void onAdClosed(String adUnitId, String adType) {

    }

    @Override
    public void onAdProgress(String adUnitId, String adType, int progress) {

    }

    @Override
    public void onAdHidden(String adUnitId, String adType) {

    }

    @Override
    public void onError(String adUnitId, String adType) {

    }
}
