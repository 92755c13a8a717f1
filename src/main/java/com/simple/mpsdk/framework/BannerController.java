/*
 * Drives one ad slot built from a ConfigItem. setConfig supplies the config, and init picks a
 * loader class from the config's url and makes this controller its provider. The load and start
 * methods then register an AdEventForwarder for the slot and ask it to fetch the matching format.
 * Every readiness check and show method acts on that single currentAd, so calls must go setConfig,
 * init, request, then show. Before init each readiness check returns false and each show does
 * nothing. The slot reaches back into this object through AdListenerFactory for its listener, the
 * placement check and the app callback, and through DefaultValues for a price.
 */
package com.simple.mpsdk.framework;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.AdRequestOptions;
import com.simple.mpsdk.adloader.AdEventForwarder;
import com.simple.mpsdk.adloader.AdMobLoader;
import com.simple.mpsdk.adloader.InterstitialLoader;
import com.simple.mpsdk.adloader.MaxAdLoader;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.constant.Constant;
import com.simple.mpsdk.internallistener.AdEventListener;
import com.simple.mpsdk.internallistener.AdListenerFactory;
import com.simple.mpsdk.internallistener.AdSlot;
import com.simple.mpsdk.listener.AdCallback;
import com.simple.mpsdk.log.DebugLog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BannerController extends DefaultValues implements AdListenerFactory {

    private Context context;

    /**
     * Stays null until setConfig. While it is null, loadBanner, startInterstitial and startSplash
     * report onError(null, null) and fetch nothing.
     */
    private ConfigItem config;
    private AdCallback listener;

    /**
     * One listener per slot, replaced on every request. It is concurrent because the slot may look
     * its listener up from another thread while a request is storing one.
     */
    private Map<AdSlot, AdEventListener> listenerMap = new ConcurrentHashMap<>();

    /**
     * Held weakly so this controller does not keep the host view alive. If the view has been
     * collected, displayBanner shows nothing.
     */
    private WeakReference<ViewGroup> containerRef;

    private AdSlot currentAd;
    /**
     * Source of the AdResult layout used for native fetch and render. loadBanner overwrites it
     * even with null, while attachBanner replaces it only with a non-null value.
     */
    private AdRequestOptions adProvider;

    public BannerController(Context context) {
        this.context = context;
    }

    /**
     * A loaded native ad takes precedence over a loaded banner. Nothing is shown when no slot
     * exists, when the container was never attached or was collected, or when neither format is
     * loaded.
     */
    private void displayBanner(boolean foreground) {

        DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

        if (this.currentAd != null) {
            ViewGroup container = null;
            if (this.containerRef != null) {
                container = this.containerRef.get();
            }

            AdSlot ad = this.currentAd;
            if (ad.hasNative() && (container != null)) {
                AdResult result = fetchAdData(ad);
                ad.showNativeIn(container, result);
            } else if (ad.hasBanner() && (container != null)) {
                ad.showBannerIn(container);
            }
        }
    }

    /**
     * Shows only when the slot is an interstitial format and already loaded. The boolean from
     * showInterstitialAt is only logged, and the caller is not told whether anything appeared.
     */
    private void showInterstitialIfLoaded(String placement) {

        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.isInterstitialFormat()) {
                if (ad.hasInterstitial()) {
                    boolean allow = ad.showInterstitialAt(placement);
                    DebugLog.verbose(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode("") + allow);
                }
            }
        }
    }

    /**
     * Same pattern for app-open ads. The container is passed straight to the slot and is not
     * stored in containerRef.
     */
    private void showAppOpenAdIfLoaded(ViewGroup container) {

        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.isAppOpenFormat()) {
                if (ad.hasAppOpenAd()) {
                    boolean attached = ad.showAppOpenAdIn(container);
                    DebugLog.verbose(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode("") + attached);
                }
            }
        }
    }

    /**
     * Chooses the loader by comparing the config url with three decoded keys, and any url that
     * matches none of them falls back to InterstitialLoader. The slot is initialised and given
     * this controller as provider before it becomes currentAd. With a null config the previous
     * slot, if any, is kept.
     */
    private void createAdapter() {

        if (this.config != null) {
            AdSlot ad = null;
            if (TextUtils.equals(this.config.getUrl(), MpStringDecoder.decode(""))) {
                ad = new MaxAdLoader();
            } else if (TextUtils.equals(this.config.getUrl(), MpStringDecoder.decode(""))) {
                ad = new AdMobLoader();
            } else if (TextUtils.equals(this.config.getUrl(), MpStringDecoder.decode(""))) {
                ad = new InterstitialLoader();
            } else {
                ad = new InterstitialLoader();
            }
            ad.init(this.context, this.config);
            ad.setProvider(this);
            this.currentAd = ad;
        }
    }

    /**
     * Maps the config's type string to a Constant.Banner constant by exact enum name. A null or
     * empty type, or a name that makes valueOf throw (it is case-sensitive), leaves the default
     * BANNER value.
     */
    private int getBannerType(AdSlot ad) {

        int result = Constant.Banner.BANNER.value();

        if (this.config != null) {
            String type = this.config.getType();
            if (!TextUtils.isEmpty(type)) {
                Constant.Banner t = null;
                try {
                    t = Constant.Banner.valueOf(type);
                } catch (Exception e) {
                }
                if (t != null) {
                    result = t.value();
                }
            }
        }

        return result;
    }

    /**
     * Prefers the provider's layout. Without a provider, or when it returns null, a blank AdResult
     * with layout style 4 and all view ids 0 is used. If getRequest throws, the error is logged
     * and null is returned.
     */
    private AdResult fetchAdData(AdSlot ad) {

        AdResult result = null;
        try {
            if (this.adProvider != null) {
                result = this.adProvider.getRequest();
            }
            if (result == null) {
                result = new AdResult();
                result.setLayoutStyle(4);
                DebugLog.verboseAlways(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e, e);
        }

        return result;
    }

    /**
     * Returns the slot config's label. Any exception, such as a null config, yields null, and
     * isAllowed then matches only a null placement.
     */
    private String getPlacement(AdSlot ad) {

        String adId = null;
        try {
            adId = ad.getConfig().getLabel();
        } catch (Exception e) {
        }

        return adId;
    }

    /**
     * The listener is stored before fetching so that callbacks fired during the fetch can find it
     * through createAdListener. Native format wins over banner. A slot that is neither native nor
     * enabled is only logged.
     */
    private void requestBanner() {

        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            AdEventListener listener = new AdEventForwarder(ad.getName(), ad.getAdType(), getPlacement(ad), this);
            putListener(ad, listener);

            if (ad.isNativeFormat()) {
                AdResult result = fetchAdData(ad);
                ad.fetchNative(result);
            } else if (ad.isEnabled()) {
                int type = getBannerType(ad);
                ad.fetchBanner(type);
            } else {
                DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + ad.getName() + MpStringDecoder.decode("") + ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType());
            }
        }
    }

    /**
     * Registers a fresh forwarder, then fetches only if the slot is an interstitial format.
     * Otherwise it just logs.
     */
    private void requestInterstitial() {

        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            AdEventListener listener = new AdEventForwarder(ad.getName(), ad.getAdType(), getPlacement(ad), this);
            putListener(ad, listener);

            if (ad.isInterstitialFormat()) {
                ad.fetchInterstitial();
            } else {
                DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + ad.getName() + MpStringDecoder.decode("") + ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType());
            }
        }
    }

    /**
     * Same as requestInterstitial, but for the app-open format.
     */
    private void requestSplash() {

        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            AdEventListener listener = new AdEventForwarder(ad.getName(), ad.getAdType(), getPlacement(ad), this);
            putListener(ad, listener);

            if (ad.isAppOpenFormat()) {
                ad.fetchAppOpenAd();
            } else {
                DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + ad.getName() + MpStringDecoder.decode("") + ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType());
            }
        }
    }

    public void setConfig(ConfigItem item) {

        this.config = item;
    }

    public void setListener(AdCallback listener) {

        this.listener = listener;
    }

    /**
     * Compares content hashes. It returns false whenever either config is null, so the first
     * config passed in never counts as a change.
     */
    public boolean isConfigChanged(ConfigItem config) {

        boolean result = false;
        if ((this.config != null) && (config != null)) {
            DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("") + this.config.getKey() + MpStringDecoder.decode("") + this.config.getContentHash() + MpStringDecoder.decode("") + config.getContentHash());
            result = !TextUtils.equals(this.config.getContentHash(), config.getContentHash());
        }

        return result;
    }

    /**
     * Each call builds a new slot and replaces currentAd. Listeners stored for the earlier slot
     * stay in listenerMap.
     */
    public void init() {

        createAdapter();
    }

    /**
     * True only when a banner is loaded, whatever the slot's format flags say.
     */
    public boolean isBannerReady() {

        boolean ready = false;
        if (this.currentAd != null) {
            if (this.currentAd.hasBanner()) {
                AdSlot ad = this.currentAd;
                DebugLog.verboseAlways(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode(""));
                ready = true;
            }
        }

        return ready;
    }

    /**
     * Checks the same two conditions as displayBanner, native first and then banner, but without
     * needing a container.
     */
    public boolean canShowAd() {

        boolean show = false;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.hasNative()) {
                show = true;
            } else if (ad.hasBanner()) {
                show = true;
            }

            if (show) {
                DebugLog.verboseAlways(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode(""));
            }
        }

        return show;
    }

    /**
     * Requires both the interstitial format flag and a loaded interstitial.
     */
    public boolean isInterstitialReady() {

        boolean ready = false;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.isInterstitialFormat()) {
                if (this.currentAd.hasInterstitial()) {
                    DebugLog.verboseAlways(MpStringDecoder.decode(""), this.currentAd.getUnitId() + MpStringDecoder.decode("") + this.currentAd.getAdType() + MpStringDecoder.decode(""));
                    ready = true;
                }
            }
        }

        return ready;
    }

    /**
     * True when a native ad is loaded. Unlike requestBanner, it does not check isNativeFormat.
     */
    public boolean isRenderReady() {

        boolean ready = false;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.hasNative()) {
                DebugLog.verboseAlways(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode(""));
                ready = true;
            }
        }

        return ready;
    }

    /**
     * Requires the rewarded format flag and a loaded rewarded ad. No method shown here fetches or
     * shows one.
     */
    public boolean isRewardedReady() {

        boolean ready = false;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.isRewardedFormat()) {
                if (ad.hasRewarded()) {
                    DebugLog.verboseAlways(MpStringDecoder.decode(""), ad.getUnitId() + MpStringDecoder.decode("") + ad.getAdType() + MpStringDecoder.decode(""));
                    ready = true;
                }
            }
        }

        return ready;
    }

    /**
     * Requires the app-open format flag and a loaded app-open ad.
     */
    public boolean isFullScreenReady() {

        boolean ready = false;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            if (ad.isAppOpenFormat()) {
                if (this.currentAd.hasAppOpenAd()) {
                    DebugLog.verboseAlways(MpStringDecoder.decode(""), this.currentAd.getUnitId() + MpStringDecoder.decode("") + this.currentAd.getAdType() + MpStringDecoder.decode(""));
                    ready = true;
                }
            }
        }

        return ready;
    }

    /**
     * The provider is stored before the config check, so it is kept even when the call fails with
     * onError.
     */
    public void loadBanner(AdRequestOptions provider) {

        this.adProvider = provider;
        if (this.config == null) {
            if (this.listener != null) {
                this.listener.onError(null, null);
            }
            return;
        }

        requestBanner();
    }

    /**
     * With no config the callback's onError receives two nulls and nothing is requested.
     */
    public void startInterstitial(Activity activity) {

        if (this.config == null) {
            if (this.listener != null) {
                this.listener.onError(null, null);
            }
            return;
        }

        if (activity != null) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
        }

        requestInterstitial();
    }

    /**
     * Same flow as startInterstitial, but it requests an app-open ad.
     */
    public void startSplash(Activity activity) {

        if (this.config == null) {
            if (this.listener != null) {
                this.listener.onError(null, null);
            }
            return;
        }

        if (activity != null) {
            WeakReference<Activity> ref = new WeakReference<>(activity);
        }

        requestSplash();
    }

    /**
     * Replaces the container reference and tries to display straight away. If nothing is loaded
     * yet, nothing is shown and a later attachBanner call is needed.
     */
    public void attachBanner(ViewGroup container, AdRequestOptions provider) {

        DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

        if (provider != null) {
            this.adProvider = provider;
        }
        this.containerRef = new WeakReference<>(container);
        displayBanner(true);
    }

    public void showInterstitial(String placement) {

        DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

        showInterstitialIfLoaded(placement);
    }

    public void showAppOpenAd(ViewGroup container) {

        DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode(""));

        showAppOpenAdIfLoaded(container);
    }

    // ----------- DefaultValues -----------

    @Override
    public double getDefaultValue() {

        // Uses the slot's own price once init has created a slot, and the superclass default
        // before that.
        double price;
        if (this.currentAd != null) {
            AdSlot ad = this.currentAd;
            price = ad.getPrice();
        } else {
            price = super.getDefaultValue();
        }

        return price;
    }

    // ----------- AdListenerFactory -----------

    @Override
    public synchronized AdEventListener createAdListener(AdSlot ad) {

        // Looks up the forwarder stored by the latest request for this slot and constructs
        // nothing. It returns null when no request has run for that slot.
        AdEventListener listener = null;
        if (this.listenerMap != null) {
            listener = this.listenerMap.get(ad);
        }

        return listener;
    }

    /**
     * Allows only a placement equal to the current slot's config label. TextUtils.equals treats
     * two nulls as equal, and with no slot every placement is refused.
     */
    @Override
    public boolean isAllowed(String adType, String placement) {

        boolean allow = false;
        if (this.currentAd != null) {
            String currentPlacement = getPlacement(this.currentAd);
            allow = TextUtils.equals(currentPlacement, placement);
        }

        return allow;
    }

    @Override
    public AdCallback getCallback() {

        return listener;
    }

    /**
     * Synchronized together with createAdListener. A later call for the same slot replaces the
     * earlier listener.
     */
    public synchronized void putListener(AdSlot ad, AdEventListener listener) {

        if (this.listenerMap != null) {
            this.listenerMap.put(ad, listener);
        }
    }

}
