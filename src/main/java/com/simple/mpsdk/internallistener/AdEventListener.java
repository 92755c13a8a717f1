package com.simple.mpsdk.internallistener;

public interface AdEventListener {

    void onAdReady();

    void onAdShow();

    void onAdDismiss();

    void onAdClick(String adUnitId);

    void onAdImpression(String adUnitId);

    void onAdLoaded(AdSlot adSlot);

    void onAdFailed(int errorCode);
}
