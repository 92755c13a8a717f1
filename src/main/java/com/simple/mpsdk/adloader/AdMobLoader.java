package com.simple.mpsdk.adloader;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.framework.AdResult;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.CommonUtils;

/**
 * Google AdMob units. AdMob serves this SDK native ads only (drawn by {@link NativeAdRenderer}); a unit of another
 * format fails its load with code 1, as a unit that cannot be loaded does.
 */
public class AdMobLoader extends BaseLoader {

    private static final String AD_TYPE = "admob";

    private final NativeAdRenderer renderer = new NativeAdRenderer();
    private final AdDataCollector dataCollector = new AdDataCollector();
    private AdResult nativeConfig;
    private NativeAd nativeAd;

    @Override
    public void loadNative(AdResult nc) {
        this.nativeConfig = nc;
        if (isRestricted()) {
            failLoad(17, "restricted");
            return;
        }
        if (!isEnabled()) {
            failLoad(1, "unit disabled");
            return;
        }
        if (hasLoadedNative()) {
            notifyLoaded(true);
            return;
        }
        if (isLoading()) {
            if (getAdListener() != null) {
                getAdListener().onAdFailed(3);
            }
            return;
        }

        setLoadState(true, 1);
        AdLoader adLoader = new AdLoader.Builder(context, getAdUnitId())
                .forNativeAd(ad -> {
                    setLoadState(false, 2);
                    nativeAd = ad;
                    recordLoadedObject(ad);
                    dataCollector.logAdFields(ad, getName(), getPlacement());
                    ad.setOnPaidEventListener(value -> onPaid(value));
                    if (stats != null) {
                        stats.trackEvent(context, getName(), getAdType(), getAdCategory(), null);
                    }
                    notifyLoaded(false);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        failLoad(4, String.valueOf(error));
                    }

                    @Override
                    public void onAdClicked() {
                        if (stats != null) {
                            stats.trackOrderEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), AD_TYPE, null, getAdExtra());
                        }
                        if (getAdListener() != null) {
                            getAdListener().onAdClick(AD_TYPE);
                        }
                    }
                })
                .build();
        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }
        markLoadStart();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void onPaid(AdValue value) {
        double revenue = value.getValueMicros() / 1000000.0;
        setEcpm(revenue);
        if (stats != null) {
            stats.trackRevenueEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), AD_TYPE, revenue, null, getAdExtra(), getPlacement());
            GmsAdInfo info = new GmsAdInfo(getAdCategory(), value, getAdUnitId(), getAdCategory(), getName(),
                    CommonUtils.getAppVersion(context), AD_TYPE, getPlacement());
            stats.trackGmsAdInfo(context, getAdUnitId(), info);
        }
        if (getAdListener() != null) {
            getAdListener().onAdImpression(AD_TYPE);
        }
    }

    @Override
    public void showNativeAd(ViewGroup group, AdResult nc) {
        if (nc != null) {
            this.nativeConfig = nc;
        }
        if (isRestricted() || group == null || !hasLoadedNative()) {
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        renderer.render(nativeConfig, group, nativeAd, config);
        recordShownObject(nativeAd);
        nativeAd = null;
        if (stats != null) {
            stats.trackStandardEvent(context, getName(), getAdType(), getAdCategory(), null);
        }
        if (getAdListener() != null) {
            getAdListener().onAdShow();
        }
    }

    @Override
    public boolean hasLoadedNative() {
        return nativeAd != null && !isObjectExpired(nativeAd);
    }

    // ----------- formats AdMob does not serve here -----------

    @Override
    public void loadBanner(int bannerType) {
        failLoad(1, "no banner on " + AD_TYPE);
    }

    @Override
    public void loadInterstitial() {
        failLoad(1, "no interstitial on " + AD_TYPE);
    }

    @Override
    public void loadAppOpenAd() {
        failLoad(1, "no app-open ad on " + AD_TYPE);
    }

    @Override
    public void showBanner(ViewGroup group) {
        DebugLog.debug(DebugLog.TAG, formatLog("no banner to show"));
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
    public String getName() {
        return config != null ? config.getKey() : null;
    }

    @Override
    public String getAdType() {
        return AD_TYPE;
    }
}
