package com.simple.mpsdk.adloader;

import android.view.ViewGroup;

import com.simple.mpsdk.framework.AdResult;

/**
 * Units whose config names a network this app ships no SDK for (the config's third network, and any unknown one).
 * Such a unit is requested and reported like any other, and answers "no fill": an interstitial with the
 * interstitial failure code 12, any other format with 1. Nothing is ever loaded, so nothing can be shown.
 */
public class InterstitialLoader extends BaseLoader {

    private static final String AD_TYPE = "other";

    private void requestWithoutNetwork(int errorCode) {
        if (isRestricted()) {
            failLoad(17, "restricted");
            return;
        }
        if (!isEnabled()) {
            failLoad(1, "unit disabled");
            return;
        }
        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }
        markLoadStart();
        failLoad(errorCode, "no fill: no SDK for this network");
    }

    @Override
    public void loadInterstitial() {
        requestWithoutNetwork(12);
    }

    @Override
    public void loadBanner(int bannerType) {
        setViewType(bannerType);
        requestWithoutNetwork(1);
    }

    @Override
    public void loadNative(AdResult nativeConfig) {
        requestWithoutNetwork(1);
    }

    @Override
    public void loadAppOpenAd() {
        requestWithoutNetwork(1);
    }

    @Override
    public void showBanner(ViewGroup group) {
        if (getAdListener() != null) {
            getAdListener().onAdShowFailed();
        }
    }

    @Override
    public void showNativeAd(ViewGroup group, AdResult nativeConfig) {
        if (getAdListener() != null) {
            getAdListener().onAdShowFailed();
        }
    }

    @Override
    public boolean showInterstitial(String placement) {
        return false;
    }

    @Override
    public boolean showAppOpenAd(ViewGroup group) {
        return false;
    }

    @Override
    public boolean isBannerAvailable() {
        return false;
    }

    @Override
    public boolean isInterstitialAvailable() {
        return false;
    }

    @Override
    public boolean isRewardedAvailable() {
        return false;
    }

    @Override
    public boolean hasLoadedNative() {
        return false;
    }

    @Override
    public String getName() {
        return config != null ? config.getKey() : null;
    }

    @Override
    public String getAdType() {
        return AD_TYPE;
    }
}
