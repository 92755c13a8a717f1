package com.simple.mpsdk.adloader;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.simple.mpsdk.AdManager;
import com.simple.mpsdk.RawAdInfo;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.constant.Constant;
import com.simple.mpsdk.framework.AdResult;
import com.simple.mpsdk.internallistener.AdEventListener;
import com.simple.mpsdk.internallistener.AdListenerFactory;
import com.simple.mpsdk.internallistener.AdSlot;
import com.simple.mpsdk.listener.UrlInterceptor;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatManager;
import com.simple.mpsdk.stat.StatReporter2;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One ad unit on one ad network. Holds the unit's config, its load state and the ad objects it loaded and showed,
 * and answers BannerController's {@link AdSlot} calls with the network loader's own methods.
 */
public abstract class BaseLoader implements AdSlot {

    protected Context context;
    protected ConfigItem config;
    protected StatReporter2 stats;

    private AdListenerFactory provider;
    private Context showContext;
    private boolean loading;
    /** 1 loading, 2 loaded, 3 failed. */
    private int loadState;
    private int viewType;
    private double ecpm;
    private long loadStartTime;
    private final Map<Object, Long> loadedObjects = new WeakHashMap<>();
    private final Set<Object> shownObjects = Collections.newSetFromMap(new WeakHashMap<>());

    public void setup(Context context, ConfigItem item) {
        this.context = context;
        this.config = item;
        this.stats = StatManager.getInstance();
    }

    // ----------- what each network loader does -----------

    public abstract void loadBanner(int bannerType);

    public abstract void loadInterstitial();

    public abstract void loadNative(AdResult nativeConfig);

    public abstract void loadAppOpenAd();

    public abstract void showBanner(ViewGroup group);

    public abstract boolean showInterstitial(String placement);

    public abstract void showNativeAd(ViewGroup group, AdResult nativeConfig);

    public abstract boolean showAppOpenAd(ViewGroup group);

    public abstract boolean isBannerAvailable();

    public abstract boolean isInterstitialAvailable();

    public abstract boolean isRewardedAvailable();

    public abstract boolean hasLoadedNative();

    public boolean isAppOpenAvailable() {
        return false;
    }

    // ----------- state -----------

    /**
     * True when the app's restriction hook (a VPN check, for instance) refuses ads for this unit.
     */
    protected boolean isRestricted() {
        try {
            UrlInterceptor interceptor = AdManager.getInstance(context).getEventListener();
            return interceptor != null
                    && interceptor.isAdRestricted(nonNull(getAdExtra()), nonNull(getAdUnitId()), nonNull(getAdCategory()));
        } catch (Exception e) {
            DebugLog.error(DebugLog.TAG, formatLog("restriction check failed: " + e));
            return false;
        }
    }

    @Override
    public boolean isEnabled() {
        return config != null && config.isActive();
    }

    /**
     * A load counts as running until it answers or its config's timeout has passed since it started.
     */
    protected boolean isLoading() {
        if (!loading) {
            return false;
        }
        long timeout = config != null ? config.getTimeoutMillis() : 0;
        return timeout <= 0 || System.currentTimeMillis() - loadStartTime < timeout;
    }

    protected boolean isReleased() {
        return context == null || config == null;
    }

    protected void setLoadState(boolean loading, int state) {
        this.loading = loading;
        this.loadState = state;
    }

    protected void setViewType(int viewType) {
        this.viewType = viewType;
    }

    protected void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    protected void markLoadStart() {
        loadStartTime = System.currentTimeMillis();
    }

    protected void notifyLoaded(boolean alreadyCached) {
        DebugLog.debug(DebugLog.TAG, formatLog(alreadyCached ? "loaded before" : "loaded"));
        AdEventListener listener = getAdListener();
        if (listener != null) {
            listener.onAdLoaded(this);
        }
    }

    /**
     * A load or show that cannot run: the load state and the stats record the failure, the listener hears the code.
     */
    protected void failLoad(int errorCode, String reason) {
        DebugLog.debug(DebugLog.TAG, formatLog(reason));
        setLoadState(false, 3);
        if (stats != null) {
            stats.trackNetworkEvent(context, getName(), getAdType(), getAdCategory(), reason, null);
        }
        AdEventListener listener = getAdListener();
        if (listener != null) {
            listener.onAdFailed(errorCode);
        }
    }

    protected void recordLoadedObject(Object ad) {
        if (ad != null) {
            loadedObjects.put(ad, System.currentTimeMillis());
            shownObjects.remove(ad);
        }
    }

    protected void recordShownObject(Object ad) {
        if (ad != null) {
            shownObjects.add(ad);
        }
    }

    /**
     * An ad is used up once shown, and too old once its config's expiry time has passed since it loaded.
     */
    protected boolean isObjectExpired(Object ad) {
        if (ad == null || shownObjects.contains(ad)) {
            return true;
        }
        Long loadedAt = loadedObjects.get(ad);
        if (loadedAt == null) {
            return true;
        }
        long maxAge = config != null ? config.getExpiryTime() : 0;
        return maxAge > 0 && System.currentTimeMillis() - loadedAt > maxAge;
    }

    private boolean isFormat(Constant.Banner format) {
        try {
            return config != null && Constant.Banner.valueOf(config.getType()) == format;
        } catch (Exception e) {
            return false;
        }
    }

    // ----------- unit facts -----------

    /** The unit's ad format, as its config names it. */
    public String getAdCategory() {
        return config != null ? config.getType() : null;
    }

    public String getAdUnitId() {
        return config != null ? config.getValue() : null;
    }

    public String getPlacement() {
        return config != null ? config.getLabel() : null;
    }

    protected String resolvePlacement(String placement) {
        return TextUtils.isEmpty(placement) ? getPlacement() : placement;
    }

    public String getAdExtra() {
        return config != null ? config.getToken() : null;
    }

    protected Context getShowContext() {
        return showContext != null ? showContext : context;
    }

    protected String formatLog(String msg) {
        return "[" + getName() + "/" + getAdType() + "/" + getAdCategory() + "/" + viewType + "/" + loadState + "] " + msg;
    }

    protected AdEventListener getAdListener() {
        return provider != null ? provider.createAdListener(this) : null;
    }

    protected void reportAdRevenue(String adUnitId, RawAdInfo info) {
        if (stats != null) {
            stats.trackRawAdInfo(context, adUnitId, info);
        }
    }

    private static String nonNull(String s) {
        return s != null ? s : "";
    }

    // ----------- AdSlot, as BannerController calls it -----------

    @Override
    public void init(Context context, ConfigItem config) {
        setup(context, config);
    }

    @Override
    public void setProvider(AdListenerFactory provider) {
        this.provider = provider;
    }

    @Override
    public void fetchInterstitial() {
        loadInterstitial();
    }

    @Override
    public void fetchAppOpenAd() {
        loadAppOpenAd();
    }

    @Override
    public void fetchBanner(int bannerType) {
        loadBanner(bannerType);
    }

    @Override
    public void fetchNative(AdResult nativeConfig) {
        loadNative(nativeConfig);
    }

    @Override
    public void showNativeIn(ViewGroup container, AdResult nativeConfig) {
        if (container != null) {
            showContext = container.getContext();
        }
        showNativeAd(container, nativeConfig);
    }

    @Override
    public void showBannerIn(ViewGroup container) {
        showBanner(container);
    }

    @Override
    public boolean showInterstitialAt(String placement) {
        return showInterstitial(placement);
    }

    @Override
    public boolean showAppOpenAdIn(ViewGroup container) {
        return showAppOpenAd(container);
    }

    @Override
    public double getPrice() {
        return ecpm;
    }

    @Override
    public String getUnitId() {
        return getAdUnitId();
    }

    @Override
    public ConfigItem getConfig() {
        return config;
    }

    @Override
    public boolean hasNative() {
        return hasLoadedNative();
    }

    @Override
    public boolean hasBanner() {
        return isBannerAvailable();
    }

    @Override
    public boolean hasInterstitial() {
        return isInterstitialAvailable();
    }

    @Override
    public boolean hasRewarded() {
        return isRewardedAvailable();
    }

    @Override
    public boolean hasAppOpenAd() {
        return isAppOpenAvailable();
    }

    @Override
    public boolean isNativeFormat() {
        return isFormat(Constant.Banner.NATIVE);
    }

    @Override
    public boolean isInterstitialFormat() {
        return isFormat(Constant.Banner.INTERSTITIAL);
    }

    @Override
    public boolean isAppOpenFormat() {
        return isFormat(Constant.Banner.APP_OPEN);
    }

    @Override
    public boolean isRewardedFormat() {
        return isFormat(Constant.Banner.REWARDED);
    }
}
