package com.simple.mpsdk.listener;

public interface AdCallback {

    void onAdStarted(String adUnitId, String adType);

    void onAdReported(String originData, String adData, String modifiedData);

    void onAdCompleted(String adUnitId, String adType);

    void onAdShown(String adUnitId, String data);

    void onAdRewarded(String adSessionId, String adType, String adUnitId);

    void onAdClosed(String adUnitId, String adType);

    void onAdProgress(String adUnitId, String adType, int progress);

    void onAdHidden(String adUnitId, String adType);

    void onError(String adUnitId, String adType);
}
