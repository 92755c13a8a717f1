/*
 * Contract for one configured ad source. It is set up from a ConfigItem and exposes its name, unit
 * id, type, price and enabled state. It fetches and shows interstitial, rewarded, banner, native
 * and app-open formats, with matching format and availability checks. Its events go through the
 * AdListenerFactory given to setProvider. The AdResult passed to fetchNative is the same kind of
 * object that showNativeIn takes.
 */
package com.simple.mpsdk.internallistener;

import android.content.Context;
import android.view.ViewGroup;

import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.framework.AdResult;

public interface AdSlot {

    void init(Context context, ConfigItem config);

    void fetchInterstitial();

    void showNativeIn(ViewGroup container, AdResult result);

    void fetchAppOpenAd();

    boolean showAppOpenAdIn(ViewGroup container);

    void showBannerIn(ViewGroup container);

    void setProvider(AdListenerFactory provider);

    void fetchBanner(int bannerType);

    void fetchNative(AdResult adResult);

    double getPrice();

    String getName();

    String getUnitId();

    String getAdType();

    ConfigItem getConfig();

    boolean hasInterstitial();

    boolean isAppOpenFormat();

    boolean hasRewarded();

    boolean hasBanner();

    boolean isNativeFormat();

    boolean isInterstitialFormat();

    boolean isRewardedFormat();

    boolean hasNative();

    boolean isEnabled();

    boolean hasAppOpenAd();

    boolean showInterstitialAt(String placement);
}
