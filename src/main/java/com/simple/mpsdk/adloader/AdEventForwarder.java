package com.simple.mpsdk.adloader;

import com.simple.mpsdk.internallistener.AdEventListener;
import com.simple.mpsdk.internallistener.AdListenerFactory;
import com.simple.mpsdk.internallistener.AdSlot;
import com.simple.mpsdk.listener.AdCallback;

public class AdEventForwarder implements AdEventListener {

    private String placementId;
    private String adUnitId;
    private String adSource;
    private AdListenerFactory session;

    public AdEventForwarder(String placementId, String adUnitId, String adSource, AdListenerFactory session) {
        this.adUnitId = adUnitId;
        this.placementId = placementId;
        this.adSource = adSource;
        this.session = session;
    }

    private AdCallback getListener() {
        if (session != null) {
            return session.getCallback();
        }
        return null;
    }

    private boolean isSessionActive() {
        if (session != null) {
            return session.isAllowed(adUnitId, adSource);
        }
        return false;
    }

    @Override
    public void onAdFailed(int type) {
        if (getListener() != null) {
            if (type == 3) {
                getListener().onAdStarted(placementId, adUnitId);
            } else {
                getListener().onError(placementId, adUnitId);
                getListener().onAdProgress(placementId, adUnitId, type);
            }
        }
    }

    @Override
    public void onAdReady() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdClosed(placementId, adUnitId);
        }
    }

    @Override
    public void onAdLoaded(AdSlot slot) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdShown(placementId, adUnitId);
        }
    }

    @Override
    public void onAdClick(String asset) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdReported(placementId, adUnitId, asset);
        }
    }

    @Override
    public void onAdDismiss() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdCompleted(placementId, adUnitId);
        }
    }

    @Override
    public void onAdImpression(String trackUrl) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdRewarded(placementId, adUnitId, trackUrl);
        }
    }

    @Override
    public void onAdShow() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdHidden(placementId, adUnitId);
        }
    }
}
