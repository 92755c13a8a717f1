/*
 * Adapts internal ad events to the public AdCallback, adding the ad unit name and ad type fixed at
 * construction. The callback is fetched from the session on every event, so a callback replaced on
 * the factory later is still reached. Every event except a load failure is forwarded only while
 * session.isAllowed(adType, placement) returns true; load failures are forwarded whenever a
 * callback exists.
 */
package com.simple.mpsdk.adloader;

import com.simple.mpsdk.internallistener.AdEventListener;
import com.simple.mpsdk.internallistener.AdListenerFactory;
import com.simple.mpsdk.internallistener.AdSlot;
import com.simple.mpsdk.listener.AdCallback;

public class AdEventForwarder implements AdEventListener {

    private String adUnitName;
    private String adType;
    private String placement;
    /**
     * May be null, in which case no event is forwarded.
     */
    private AdListenerFactory session;

    public AdEventForwarder(String adUnitName, String adType, String placement, AdListenerFactory session) {
        this.adType = adType;
        this.adUnitName = adUnitName;
        this.placement = placement;
        this.session = session;
    }

    /**
     * getListener is called again for each callback invocation rather than cached, so it must keep
     * returning the same callback within one event.
     */
    private AdCallback getListener() {
        if (session != null) {
            return session.getCallback();
        }
        return null;
    }

    /**
     * False without a session, which silences every gated event.
     */
    private boolean isSessionActive() {
        if (session != null) {
            return session.isAllowed(adType, placement);
        }
        return false;
    }

    @Override
    public void onAdFailed(int errorCode) {
        // Error code 3 is reported as an already-loading notice; any other code produces onError
        // and then onAdLoadFailed, in that order, with no isAllowed check.
        if (getListener() != null) {
            if (errorCode == 3) {
                getListener().onAdAlreadyLoading(adUnitName, adType);
            } else {
                getListener().onError(adUnitName, adType);
                getListener().onAdLoadFailed(adUnitName, adType, errorCode);
            }
        }
    }

    @Override
    public void onAdShowFailed() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdShowFailed(adUnitName, adType);
        }
    }

    @Override
    public void onAdLoaded(AdSlot slot) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdLoaded(adUnitName, adType);
        }
    }

    @Override
    public void onAdClick(String networkName) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdClicked(adUnitName, adType, networkName);
        }
    }

    @Override
    public void onAdDismiss() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdDismissed(adUnitName, adType);
        }
    }

    @Override
    public void onAdImpression(String networkName) {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdImpression(adUnitName, adType, networkName);
        }
    }

    @Override
    public void onAdShow() {
        if (getListener() != null && isSessionActive()) {
            getListener().onAdShown(adUnitName, adType);
        }
    }
}
