/*
 * Receives lifecycle events from one ad slot: show, show failure, dismissal, clicks, impressions,
 * loading and load failures.
 */
package com.simple.mpsdk.internallistener;

public interface AdEventListener {

    void onAdShowFailed();

    void onAdShow();

    void onAdDismiss();

    void onAdClick(String networkName);

    void onAdImpression(String networkName);

    void onAdLoaded(AdSlot adSlot);

    void onAdFailed(int errorCode);
}
