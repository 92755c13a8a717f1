/*
 * Wraps the AppLovin MAX SDK behind the BaseLoader contract so the framework can load and show
 * banner or MREC, interstitial, native and app-open ads. Each public load method runs the same
 * gate chain: restriction, SDK lookup, enabled flag, already loaded, already loading. Only then
 * does it build a MAX ad object, whose listener drives setLoadState, setEcpm, recordLoadedObject,
 * the stats events and the framework's ad listener. The show methods use the object stored at load
 * time: they attach a view or call showAd, record the shown object and report the show. Static
 * fields hold SDK state across all instances, and instance fields hold the current ad objects and
 * the native layout config.
 */
package com.simple.mpsdk.adloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.impl.sdk.nativeAd.AppLovinOptionsView;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.mp.md.simple.MPR;
import com.mp.md.simple.MpStringDecoder;
import com.mp.md.simple.R;
import com.simple.mpsdk.RawAdInfo;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.framework.AdResult;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatReporter2;
import com.simple.mpsdk.utils.CommonUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class MaxAdLoader extends BaseLoader {
    /**
     * The banner view built by the latest loadBannerAd call. Its listener copies it into
     * loadedBannerView only after a successful load.
     */
    private MaxAdView bannerAdView;
    /**
     * Set only in the banner's onAdLoaded callback. hasLoadedBanner and showBannerInGroup read
     * this field rather than bannerAdView, so a banner whose request is still in flight never
     * counts as available.
     */
    private MaxAdView loadedBannerView;
    /**
     * The banner currently attached to a container. showBannerInGroup starts its auto-refresh, and
     * the banner's onAdHidden stops it.
     */
    private MaxAdView shownBannerView;
    /**
     * Kept after loadNativeAd so showNativeAd can later render the loaded ad into a freshly
     * inflated layout when the cached view is not used.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The last loaded native ad. showNativeAd sets it back to null after a show, so
     * hasLoadedNative reports false until the next load succeeds.
     */
    private MaxAd nativeAd;
    /**
     * The view delivered to onNativeAdLoaded. showNativeAd attaches it directly when the config
     * item reports isCached.
     */
    private MaxNativeAdView nativeAdView;
    /**
     * Destroyed and set to null in onAdHidden, so each loaded interstitial can be dismissed only
     * once and the next show needs a new load.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Static, so a single reference is shared by every loader instance. hasLoadedRewarded reads
     * it.
     */
    private static MaxRewardedAd rewardedAd;
    /**
     * Set to null in onAdHidden. After that, isAppOpenAvailable falls back to the base class
     * answer and showAppOpenAd returns false.
     */
    private MaxAppOpenAd appOpenAd;
    /**
     * initialize flips this with getAndSet before doing any work, so SDK startup is attempted at
     * most once per process, however many loaders call setup. A failed attempt is not retried.
     */
    private static AtomicBoolean sdkInitialized = new AtomicBoolean(false);
    /**
     * Created lazily by the first getAppLovinSdk call and reused, so every AppLovinSdk.getInstance
     * call receives the same settings object.
     */
    private static AppLovinSdkSettings sdkSettings;
    /**
     * Maps the framework's banner type codes to MAX formats: 1000 maps to BANNER and 1004 maps to
     * MREC. loadBannerAd uses BANNER for any code not listed here, so 1002, for example, also
     * gives a BANNER.
     */
    protected static final Map<Integer, MaxAdFormat> formatByBannerType = new HashMap<>();
    static {
        formatByBannerType.put(1000, MaxAdFormat.BANNER);
        formatByBannerType.put(1004, MaxAdFormat.MREC);
    }
    /**
     * Describes the native layout and view ids. loadNative sets it, a non-null argument to
     * showNativeAd replaces it, and applyNativeViewIds rewrites its ids for the built-in layouts.
     */
    private AdResult nativeConfig;

    /**
     * Moves the loaded banner into group, replacing whatever the group held, then starts refresh
     * and reports the show. Any exception while attaching is only logged, and no listener callback
     * follows it.
     */
    private void showBannerInGroup(final ViewGroup group) {
        // A restricted loader reports onAdShowFailed and leaves group untouched.
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        try {
            final MaxAdView adView = this.loadedBannerView;
            // The object is recorded before any view work, so the record stands even when a later
            // step throws into the catch.
            recordShownObject(adView);
            // Clears any previous ad or placeholder, so the container holds only this banner.
            group.removeAllViews();
            // A View can have only one parent, and addView throws IllegalStateException for a view
            // that is still attached elsewhere. So the banner is detached from any earlier
            // container first.
            ViewParent parent = adView.getParent();
            if(parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adView);
            }
            group.addView(adView);
            // A hidden container is made visible, since otherwise the attached banner could not be
            // seen.
            if (group.getVisibility() != View.VISIBLE) {
                group.setVisibility(View.VISIBLE);
            }
            // The revenue listener is attached at show time. Each paid impression of the banner,
            // including later refreshes, goes through reportRevenue under this loader's name.
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    DebugLog.verbose(MpStringDecoder.decode(""), "");
                    reportRevenue(ad, getName());
                }
            });
            // loadBannerAd stopped refresh as soon as the load began, so refresh resumes only once
            // the banner is actually on screen.
            this.shownBannerView = adView;
            if (shownBannerView != null) {
                shownBannerView.startAutoRefresh();
            }
            // Copies the field into a local, so the null check and the call use the same
            // reference.
            final StatReporter2 statReporter = stats;
            if (statReporter != null) {
                statReporter.trackStandardEvent(context, getName(), getAdType(), getAdCategory(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
        } catch(Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+e);
        }
    }

    /**
     * Returns true only when a ready interstitial was passed to showAd. A restricted loader also
     * triggers onAdShowFailed. A missing or not-ready ad returns false with no listener callback.
     */
    private boolean showInterstitialAd(final String spaceParam) {
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return false;
        }

        if (interstitialAd != null && interstitialAd.isReady()) {
            DebugLog.verbose(MpStringDecoder.decode(""), "");
            // The placement given to MAX comes from resolvePlacement applied to the caller's
            // parameter, unlike showAppOpenAd, which passes getPlacement directly.
            interstitialAd.showAd(resolvePlacement(spaceParam));
            // onAdShow fires right after showAd is requested. A failure to display arrives later
            // through the listener's onAdDisplayFailed as onAdShowFailed.
            recordShownObject(interstitialAd);
            final StatReporter2 statReporter = stats;
            if (statReporter != null) {
                statReporter.trackStandardEvent(context, getName(), getAdType(), getAdCategory(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return true;
        } else {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return false;
        }
    }

    /**
     * Builds an empty MaxNativeAdView from the config's layout and view ids, ready for
     * MaxNativeAdLoader.render. An explicit positive layout id wins. Otherwise a positive layout
     * style selects a built-in layout and switches the ids to that layout's ids.
     */
    private MaxNativeAdView createNativeAdView(final AdResult nativeConfig, final Context activity) {
        int adViewResId = nativeConfig.getLayoutId();
        int layoutType = nativeConfig.getLayoutStyle();

        // Worked cases: layout id 0 with style 3 gives cpu_layout_large. Layout id 0 with style 9
        // gets 0 from getLayoutResIdForType and falls back to cpu_layout_small. A positive layout
        // id skips this block entirely.
        if (adViewResId <= 0) {
            if (layoutType <= 0) {
                DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
                adViewResId = 0;
            } else {
                adViewResId = getLayoutResIdForType(layoutType);
                if (adViewResId <= 0) {
                    adViewResId = R.layout.cpu_layout_small;
                }
                // The built-in layouts share one id set, so the ids must be switched before the
                // findViewById lookups below. This writes to the nativeConfig field, which is the
                // same object as the argument when called from showNativeAd.
                applyNativeViewIds();
            }
        }

        // The layout is inflated with no parent, so it stays detached until MaxNativeAdView wraps
        // it.
        View adView = LayoutInflater.from(context).inflate(adViewResId, null);
        // MAX binds the call-to-action by button id. A non-Button view under that id is swapped in
        // place for a non-clickable Button that keeps its text colors, background, padding, id and
        // position.
        View btnView = adView.findViewById(nativeConfig.getCallToActionViewId());
        if (btnView != null) {
            if (!(btnView instanceof Button)) {
                Button myBtn = new Button(context);
                if (btnView instanceof TextView) {
                    myBtn.setTextColor(((TextView) btnView).getTextColors());
                }
                myBtn.setClickable(false);
                myBtn.setBackground(btnView.getBackground());
                // 替换为用 Button，方便 AppLovin 响应监听、接入。
                replaceView(btnView, myBtn);
            }
            btnView.setClickable(false);
        }

        // The binder treats the media and options ids as containers for SDK-supplied content, so a
        // plain view under either id is replaced in place by an empty FrameLayout carrying the
        // same id.
        View mediaView = adView.findViewById(nativeConfig.getMediaViewId());
        if (mediaView != null && !(mediaView instanceof FrameLayout)) {
            // 替换为用 FrameLayout，方便 AppLovin 响应监听、接入。
            replaceView(mediaView, new FrameLayout(context));
        }
        View optionsView = adView.findViewById(nativeConfig.getOptionsViewId());
        if (optionsView != null && !(optionsView instanceof FrameLayout)) {
            // 替换为用 FrameLayout，方便 AppLovin 响应监听、接入。
            replaceView(optionsView, new FrameLayout(context));
        }

        // The builder receives the inflated layout and each role's id from nativeConfig, which may
        // already have been rewritten to the built-in ids above.
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(adView)
                .setTitleTextViewId(nativeConfig.getTitleViewId())
                .setBodyTextViewId(nativeConfig.getBodyViewId())
                .setAdvertiserTextViewId(nativeConfig.getAdvertiserViewId())
                .setIconImageViewId(nativeConfig.getIconViewId())
                .setMediaContentViewGroupId(nativeConfig.getMediaViewId())
                .setOptionsContentViewGroupId(nativeConfig.getOptionsViewId())
                .setCallToActionButtonId(nativeConfig.getCallToActionViewId())
                .build();
        // The view is built with the context the caller passes, which is getShowContext when
        // called from showNativeAd.
        return new MaxNativeAdView(binder, activity);
    }

    /**
     * Puts view where origView was: it copies origView's padding, id and layout params and keeps
     * the same child index, so rules that refer to the id still resolve. Nothing happens if either
     * view is null. If origView has no parent, view gets the copied attributes but stays detached.
     */
    private void replaceView(View origView, View view) {
        DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        if (origView != null && view != null) {
            view.setPadding(
                    origView.getPaddingStart(),
                    origView.getPaddingTop(),
                    origView.getPaddingEnd(),
                    origView.getPaddingBottom()
            );
            view.setId(origView.getId());
            ViewGroup.LayoutParams param = origView.getLayoutParams();
            // A view with no layout params gets WRAP_CONTENT in both directions, so addView still
            // receives non-null params.
            if (param == null) {
                param = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }
            ViewGroup parent = (ViewGroup) origView.getParent();
            if (parent != null) {
                // The index is read before removal so the new view takes the same slot; for
                // example, the third child of a LinearLayout stays third.
                int index = parent.indexOfChild(origView);
                parent.removeView(origView);
                parent.addView(view, index, param);
            }
        }
    }

    /**
     * Points every native role at the ids used by the built-in cpu_layout_* layouts, overwriting
     * whatever the caller's config held.
     */
    private void applyNativeViewIds() {
        nativeConfig.setTitleViewId(R.id.cpu_native_title);
        nativeConfig.setAdvertiserViewId(R.id.cpu_native_social);
        nativeConfig.setBodyViewId(R.id.cpu_native_detail);
        nativeConfig.setIconViewId(R.id.cpu_native_icon);
        nativeConfig.setCallToActionViewId(R.id.cpu_native_action_btn);
        nativeConfig.setImageViewId(R.id.cpu_native_image_cover);
        nativeConfig.setOptionsViewId(R.id.cpu_native_ad_choices_container);
        nativeConfig.setMediaViewId(R.id.cpu_native_media_cover);
    }

    /**
     * Maps layout styles 1 to 5 to the small, medium, large, full and tiny layouts. Any other
     * value returns 0, which createNativeAdView replaces with the small layout.
     */
    private int getLayoutResIdForType(int type) {
        if (type == 1) {
            return R.layout.cpu_layout_small;
        } else if (type == 2) {
            return R.layout.cpu_layout_medium;
        } else if (type == 3) {
            return R.layout.cpu_layout_large;
        } else if (type == 4) {
            return R.layout.cpu_layout_full;
        } else if (type == 5) {
            return R.layout.cpu_layout_tiny;
        }
        return 0;
    }

    /**
     * Returns the Activity that MPR.createContextActivity builds from the application context, or
     * null if that call throws. Callers pass the result straight into getAppLovinSdk.
     */
    private Activity getActivity() {
        try {
            return MPR.createContextActivity((Application) context.getApplicationContext());
        } catch(Exception e) {
            return null;
        }
    }

    /**
     * Returns null when no SDK key can be found, which every load method turns into onAdFailed(1).
     * Otherwise it calls AppLovinSdk.getInstance with the key, the shared settings and the given
     * activity.
     */
    private static AppLovinSdk getAppLovinSdk(final Activity activity) {
        final String sdkKey = getAppLovinKey(activity);
        DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode("")+sdkKey);
        if (TextUtils.isEmpty(sdkKey)) {
            return null;
        }
        // The settings are built from the first activity seen and reused on every later call,
        // whichever activity is passed then.
        if (sdkSettings == null) {
            sdkSettings = new AppLovinSdkSettings(activity);
        }
        return AppLovinSdk.getInstance(sdkKey, sdkSettings, activity);
    }

    /**
     * Looks the key up in a nested map: first the override map, or the default map only when no
     * override map exists. Inside it, two section names are tried in order and one entry is read.
     * A missing or empty result falls back to a meta-data value read through CommonUtils.
     */
    private static String getAppLovinKey(Context context) {
        Map<String, Map<String, String>> adKeys = DataManager.getInstance(context).getOverrideMap();
        // A non-null override map fully replaces the default map. If the override map lacks both
        // sections, the default map is never consulted and only the meta-data fallback remains.
        if (adKeys == null) {
            adKeys = DataManager.getInstance(context).getDefaultMap();
        }
        String sdkKey = null;
        if (adKeys != null) {
            Map<String, String> map = adKeys.get(MpStringDecoder.decode(""));
            if (map == null) {
                map = adKeys.get(MpStringDecoder.decode(""));
            }
            if (map != null) {
                sdkKey = map.get(MpStringDecoder.decode(""));
            }
        }
        if (TextUtils.isEmpty(sdkKey)) {
            sdkKey = CommonUtils.getMetaDataValue(context, MpStringDecoder.decode(""));
        }
        return sdkKey;
    }

    /**
     * Starts the AppLovin SDK once per process. The flag is set before any work, so a missing key
     * or an exception leaves the SDK uninitialized for the rest of the process. Every exception is
     * swallowed here.
     */
    public static void initialize(final Context context) {
        try {
            if (!sdkInitialized.getAndSet(true)) {
                DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
                AppLovinSdk sdk = getAppLovinSdk(MPR.createContextActivity((Application) context.getApplicationContext()));
                if (sdk != null) {
                    try {
                        // Wrapped in its own try, so a failure to set the mediation provider does
                        // not stop initialization.
                        sdk.setMediationProvider(MpStringDecoder.decode(""));
                    } catch (Exception e) {}
                    // Only when a value resolved through DataManager equals the expected string is
                    // the cached advertising id registered as a test device. An empty cached id is
                    // skipped.
                    if (TextUtils.equals(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), MpStringDecoder.decode(""))) {
                        String gaid = CommonUtils.getCachedValue(context, MpStringDecoder.decode(""));
                        DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode("")+gaid);
                        if(!TextUtils.isEmpty(gaid)) {
                            // Registers exactly one id, wrapped in a one-element list.
                            sdk.getSettings().setTestDeviceAdvertisingIds(Arrays.asList(gaid));
                        }
                    }

                    // The completion callback only logs. The load methods do not wait for it and
                    // may issue requests before initialization finishes.
                    sdk.initializeSdk(new AppLovinSdk.SdkInitializationListener() {
                        @Override
                        public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                            DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isBannerAvailable() {
        return hasLoadedBanner();
    }

    @Override
    public boolean isInterstitialAvailable() {
        return hasLoadedInterstitial();
    }

    @Override
    public boolean isRewardedAvailable() {
        return hasLoadedRewarded();
    }

    /**
     * The base class answer is used only while no app-open object exists. Once one exists, the
     * result depends solely on its readiness and on isObjectExpired. A success is logged, a
     * failure is not.
     */
    @Override
    public boolean isAppOpenAvailable() {
        boolean success = super.isAppOpenAvailable();
        if (appOpenAd != null) {
            success = appOpenAd.isReady() && !isObjectExpired(appOpenAd);
        }

        if (success) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+success);
        }
        return success;
    }

    /**
     * Unlike the interstitial and rewarded checks, there is no isReady call. A banner counts as
     * loaded from its onAdLoaded callback until isObjectExpired reports the recorded view as
     * expired.
     */
    private boolean hasLoadedBanner() {
        MaxAdView adView = this.loadedBannerView;
        boolean success = adView != null && !isObjectExpired(adView);
        if (success) {
            // 在收到“已加载”回调后，我们可以使用这个横幅来显示。
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+success);
        }
        return success;
    }

    /**
     * All three conditions must hold: the object exists, MAX reports it ready, and the recorded
     * object is not expired.
     */
    private boolean hasLoadedInterstitial() {
        boolean success = interstitialAd != null && interstitialAd.isReady() && !isObjectExpired(interstitialAd);
        if (success) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+success);
        }
        return success;
    }

    /**
     * Reads the static rewarded ad, so the answer is the same for every loader instance.
     */
    private boolean hasLoadedRewarded() {
        boolean success = rewardedAd != null && rewardedAd.isReady() && !isObjectExpired(rewardedAd);
        if (success) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+success);
        }
        return success;
    }

    /**
     * Depends only on the config item's cached flag, not on whether a native view has arrived.
     * showNativeAd uses it to choose the loader-delivered view over rendering a new one.
     */
    private boolean hasNativeViewReady() {
        return config != null && config.isCached();
    }

    /**
     * Builds a new MaxAdView sized for the requested format and starts a single request. The load
     * state moves from 1 to 2 on success or to 3 on failure, both set in the listener below.
     */
    private void loadBannerAd(int bannerType, final AppLovinSdk sdk) {
        setLoadState(true, 1);
        // Records the requested banner type on the base loader before the request starts.
        setViewType(bannerType);

        // 负载格式取决于放置。
        MaxAdFormat format = formatByBannerType.get(bannerType);
        if (format == null) {
            format = MaxAdFormat.BANNER;
        }
        DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode("")+format+MpStringDecoder.decode("")+bannerType);

        Activity activity = MPR.createContextActivity((Application) context.getApplicationContext());
        // The banner's ad unit id comes from config.getValue(), and the view gets the created
        // Activity.
        bannerAdView = new MaxAdView(config.getValue(), format, sdk, activity);
        // BANNER is full width and 50 dp tall. MREC is a fixed 300 by 250 dp. Both sizes are
        // converted to pixels for this context. No other format is reachable, because unmapped
        // types become BANNER above.
        if (format == MaxAdFormat.BANNER) {
            int heightPx = CommonUtils.dpToPx(context, 50);
            bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        } else if (format == MaxAdFormat.MREC) {
            int widthPx = CommonUtils.dpToPx(context, 300);
            int heightPx = CommonUtils.dpToPx(context, 250);
            bannerAdView.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        }
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Callbacks after release are ignored, so a late load cannot put a banner back
                // into a released loader.
                if (!isReleased()) {
                    DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+buildAdInfoText(ad));
                    setLoadState(false, 2);
                    setEcpm(getRevenueOf(ad));
                    recordLoadedObject(bannerAdView);
                    // Publishing the view here is what makes hasLoadedBanner and showBannerInGroup
                    // see it.
                    loadedBannerView = bannerAdView;
                    if (bannerAdView != null) {
                        // Refresh is stopped again so the loaded creative stays the same until it
                        // is shown. showBannerInGroup restarts it.
                        bannerAdView.stopAutoRefresh();
                    }
                    if (stats != null) {
                        stats.trackEvent(context, getName(), getAdType(), getAdCategory(), null);
                    }
                    // notifyLoaded gets false after a fresh load here, whereas loadBanner passes
                    // true when a banner was already available.
                    notifyLoaded(false);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+buildAdInfoText(ad));
                String adNetworkName = getNetworkNameOf(ad);
                double ecpm = getRevenueOf(ad);
                // No bid data is available here, so null is passed to trackRevenueEvent.
                Map<String, String> adBid = null;
                String extra = null;
                // The stats placement is the ad's own placement when it has one, otherwise the
                // loader's getPlacement value.
                if (ad != null) {
                    extra = ad.getPlacement();
                }
                if (TextUtils.isEmpty(extra)) {
                    extra = getPlacement();
                }

                final StatReporter2 statReporter = stats;
                if (statReporter != null) {
                    statReporter.trackRevenueEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, ecpm, adBid, getAdExtra(), extra);
                }

                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adNetworkName);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
                // Stops refresh of the banner that is on screen, so it does not keep requesting
                // while hidden.
                if (shownBannerView != null) {
                    shownBannerView.stopAutoRefresh();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                String adNetworkName = getNetworkNameOf(ad);
                if (stats != null) {
                    stats.trackOrderEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, null, getAdExtra());
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adNetworkName);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorCodeText(error)+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getAdUnitId());
                // State 3 ends the loading phase, so isLoading no longer blocks a retry. The
                // framework then gets code 4.
                setLoadState(false, 3);
                // 横幅广告无法加载。在这里记录错误。
                if (stats != null) {
                    String errDesc = errorCodeText(error);
                    stats.trackNetworkEvent(context, getName(), getAdType(), getAdCategory(), errDesc, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdFailed(4);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
            }
        });

        // The load attempt is reported to stats before the request is issued.
        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }

        // 加载横幅广告
        DebugLog.verbose(MpStringDecoder.decode(""), "");
        // The placement must be set before loadAd so the request carries it.
        bannerAdView.setPlacement(getPlacement());
        markLoadStart();
        bannerAdView.loadAd();
        // MaxAdView refreshes automatically by default. Stopping it right after loadAd limits the
        // view to this one request until it is shown.
        bannerAdView.stopAutoRefresh();
    }

    /**
     * Creates a new MaxNativeAdLoader on each call and starts a request with no view supplied.
     * loadNative has already set the loading state before calling this.
     */
    private void loadNativeAd(final AppLovinSdk sdk, final Activity activity) {
        nativeAdLoader = new MaxNativeAdLoader(getAdUnitId(), sdk, activity);
        nativeAdLoader.setPlacement(getPlacement());
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+buildAdInfoText(ad));
                setLoadState(false, 2);
                setEcpm(getRevenueOf(ad));
                // Both the ad and the delivered view are stored. showNativeAd either attaches that
                // view or renders nativeAd into its own layout through nativeAdLoader.
                nativeAd = ad;
                MaxAdLoader.this.nativeAdView = nativeAdView;
                recordLoadedObject(nativeAd); // 报告加载关卡
                if (stats != null) {
                    stats.trackEvent(context, getName(), getAdType(), getAdCategory(), null);
                }
                notifyLoaded(false);
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                String adNetworkName = getNetworkNameOf(ad);
                if (stats != null) {
                    stats.trackOrderEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, null, getAdExtra());
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adNetworkName);
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorCodeText(error)+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getAdUnitId());
                setLoadState(false, 3);
                if (stats != null) {
                    String errDesc = errorCodeText(error);
                    stats.trackNetworkEvent(context, getName(), getAdType(), getAdCategory(), errDesc, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdFailed(4);
                }
            }
        });
        // The native listener above has no display callback, so the revenue callback doubles as
        // the impression signal. It sends the revenue stat and onAdImpression, then the detailed
        // revenue report.
        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                String adNetworkName = getNetworkNameOf(ad);
                double ecpm = getRevenueOf(ad);
                Map<String, String> adBid = null;
                String extra = null;
                if (ad != null) {
                    extra = ad.getPlacement();
                }
                if (TextUtils.isEmpty(extra)) {
                    extra = getPlacement();
                }

                final StatReporter2 statReporter = stats;
                if (statReporter != null) {
                    statReporter.trackRevenueEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, ecpm, adBid, getAdExtra(), extra);
                }

                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adNetworkName);
                }

                reportRevenue(ad, getName());
            }
        });

        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }
        DebugLog.verbose(MpStringDecoder.decode(""), "");
        // 加载广告
        markLoadStart();
        nativeAdLoader.loadAd();
    }

    /**
     * Builds a new interstitial for the unit id and starts loading. On success the framework is
     * told through getAdListener().onAdLoaded directly, not through notifyLoaded as banner and
     * native loads are.
     */
    private void loadInterstitialAd(final AppLovinSdk sdk, final Activity activity) {
        setLoadState(true, 1);
        // 创建插页广告并加载它
        interstitialAd = new MaxInterstitialAd(getAdUnitId(), sdk, activity);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+buildAdInfoText(ad));
                setLoadState(false, 2);
                setEcpm(getRevenueOf(ad));
                // The interstitial object itself is recorded, so isObjectExpired can later judge
                // this exact instance.
                recordLoadedObject(interstitialAd); // 报告加载关卡
                if (stats != null) {
                    stats.trackEvent(context, getName(), getAdType(), getAdCategory(), null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded(MaxAdLoader.this);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                // Notify that adshow occurs !!!
                String adNetworkName = getNetworkNameOf(ad);
                double ecpm = getRevenueOf(ad);
                Map<String, String> adBid = null;
                String extra = null;
                if (ad != null) {
                    extra = ad.getPlacement();
                }
                if (TextUtils.isEmpty(extra)) {
                    extra = getPlacement();
                }

                final StatReporter2 statReporter = stats;
                if (statReporter != null) {
                    statReporter.trackRevenueEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, ecpm, adBid, getAdExtra(), extra);
                }

                if (getAdListener() != null) {
                    getAdListener().onAdImpression(adNetworkName);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                // 回收资源
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                String adNetworkName = getNetworkNameOf(ad);
                if (stats != null) {
                    stats.trackOrderEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, null, getAdExtra());
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(adNetworkName);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorCodeText(error)+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getAdUnitId());
                setLoadState(false, 3);
                if (stats != null) {
                    String errDesc = errorCodeText(error);
                    stats.trackNetworkEvent(context, getName(), getAdType(), getAdCategory(), errDesc, null);
                }
                if (getAdListener() != null) {
                    // Interstitial load failures report code 12, while banner, native and app-open
                    // failures report 4.
                    getAdListener().onAdFailed(12);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // A display failure leaves the load state unchanged and is forwarded as
                // onAdShowFailed.
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorMessageText(error));
                // 插页广告不打开，做后备或重新加载
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }
        });
        // This revenue listener only sends the detailed report. The stats revenue event and the
        // impression come from onAdDisplayed above.
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                reportRevenue(ad, getName());
            }
        });
        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }
        DebugLog.verbose(MpStringDecoder.decode(""), "");
        markLoadStart();
        interstitialAd.loadAd();
    }

    /**
     * The base setup runs first so context and config are in place, then the one-time static SDK
     * initialization is attempted.
     */
    @Override
    public void setup(Context context, ConfigItem item) {
        super.setup(context, item);
        initialize(context);
    }

    /**
     * The gates run in a fixed order. A restricted loader gets code 17. A missing SDK or a
     * disabled loader gets code 1, with the SDK lookup happening before the enabled check. An
     * available banner gets notifyLoaded(true) without a new request. A load already in progress
     * gets code 3.
     */
    @Override
    public void loadBanner(int bannerType) {
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(17);
            }
            return;
        }

        final AppLovinSdk sdk = getAppLovinSdk(getActivity());
        if (sdk == null) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (!isEnabled()) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (isBannerAvailable()) {
            DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            notifyLoaded(true);
            return;
        }

        if (isLoading()) {
            DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(3);
            }
            return;
        }

        loadBannerAd(bannerType, sdk);
    }

    @Override
    public void loadInterstitial() {
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(17);
            }
            return;
        }

        // One Activity is created here and used both for the SDK lookup and for constructing the
        // interstitial.
        final Activity activity = getActivity();
        final AppLovinSdk sdk = getAppLovinSdk(activity);
        if (sdk == null) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (!isEnabled()) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        // An interstitial that is already loaded is reported as loaded again, and no new request
        // is made.
        if (isInterstitialAvailable()) {
            DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdLoaded(this);
            }
            return;
        }

        if (isLoading()) {
            DebugLog.debug(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(3);
            }
            return;
        }

        loadInterstitialAd(sdk, activity);
    }

    @Override
    public void loadNative(AdResult nc) {
        // The config is stored before any gate, so even a call rejected below replaces the layout
        // used by the next showNativeAd.
        this.nativeConfig = nc;
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(17);
            }
            return;
        }

        final Activity activity = getActivity();
        final AppLovinSdk sdk = getAppLovinSdk(activity);
        if (sdk == null) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (!isEnabled()) {
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        // hasLoadedNative is checked here instead of an is*Available method, and a hit gives
        // notifyLoaded(true).
        if (hasLoadedNative()) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            notifyLoaded(true);
            return;
        }

        if (isLoading()) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(3);
            }
            return;
        }

        // The loading state is set here rather than inside loadNativeAd. An exception thrown while
        // building the loader reports code 6.
        setLoadState(true, 1);
        try {
            loadNativeAd(sdk, activity);
        } catch (Exception e) {
            if (getAdListener() != null) {
                getAdListener().onAdFailed(6);
            }
        }
    }

    /**
     * The loader's name is the config key, or null before setup supplies a config.
     */
    @Override
    public String getName() {
        if (config != null) {
            return config.getKey();
        } else {
            return null;
        }
    }

    @Override
    public String getAdType() {
        return MpStringDecoder.decode("");
    }

    /**
     * True while a native ad is held and not expired. showNativeAd clears the ad, so each load
     * supports one show.
     */
    @Override
    public boolean hasLoadedNative() {
        boolean loaded = nativeAd != null && !isObjectExpired(nativeAd);
        if (loaded) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+loaded);
        }
        return loaded;
    }

    /**
     * Runs the same gate chain as the other loads, then builds a MaxAppOpenAd. Unlike the other
     * formats, it is constructed without an Activity.
     */
    @Override
    public void loadAppOpenAd() {
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(17);
            }
            return;
        }

        final AppLovinSdk sdk = getAppLovinSdk(getActivity());
        if (sdk == null) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (!isEnabled()) {
            DebugLog.verbose(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(1);
            }
            return;
        }

        if (isAppOpenAvailable()) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdLoaded(this);
            }
            return;
        }

        if (isLoading()) {
            DebugLog.debug(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory());
            if (getAdListener() != null) {
                getAdListener().onAdFailed(3);
            }
            return;
        }

        setLoadState(true, 1);
        // 创建aoa广告并加载它
        appOpenAd = new MaxAppOpenAd(getAdUnitId(), sdk);
        appOpenAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+buildAdInfoText(ad));
                setLoadState(false, 2);
                setEcpm(getRevenueOf(ad));
                recordLoadedObject(appOpenAd); // 报告加载关卡
                if (stats != null) {
                    stats.trackEvent(context, getName(), getAdType(), getAdCategory(), null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdLoaded(MaxAdLoader.this);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                // 通知adshow发生 !!!
                String adNetworkName = getNetworkNameOf(ad);
                double ecpm = getRevenueOf(ad);
                Map<String, String> adBid = null;
                String extra = null;
                if (ad != null) {
                    extra = ad.getPlacement();
                }
                if (TextUtils.isEmpty(extra)) {
                    extra = getPlacement();
                }

                final StatReporter2 statReporter = stats;
                if (statReporter != null) {
                    statReporter.trackRevenueEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), adNetworkName, ecpm, adBid, getAdExtra(), extra);
                }

                if (getAdListener() != null) {
                    // App-open impressions and clicks are reported with a null network name,
                    // unlike the other formats.
                    getAdListener().onAdImpression(null);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                // 回收资源!!!
                if (appOpenAd != null) {
                    // The reference is dropped without calling destroy, unlike the interstitial
                    // path.
                    appOpenAd = null;
                }
                if (getAdListener() != null) {
                    getAdListener().onAdDismiss();
                }
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                DebugLog.info(MpStringDecoder.decode(""), formatLog(MpStringDecoder.decode("")));
                if (stats != null) {
                    stats.trackOrderEvent(context, getName(), getAdType(), getAdCategory(), getAdUnitId(), null, null, getAdExtra());
                }
                if (getAdListener() != null) {
                    getAdListener().onAdClick(null);
                }
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorCodeText(error)+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getAdUnitId());
                setLoadState(false, 3);
                if (stats != null) {
                    String errDesc = errorCodeText(error);
                    stats.trackNetworkEvent(context, getName(), getAdType(), getAdCategory(), errDesc, null);
                }
                if (getAdListener() != null) {
                    getAdListener().onAdFailed(4);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("")+errorCodeText(error)+MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode("")+getAdUnitId());
                // 打开视图失败
                if (getAdListener() != null) {
                    getAdListener().onAdShowFailed();
                }
            }
        });
        // As with interstitials, revenue here only feeds reportRevenue, and impressions come from
        // onAdDisplayed.
        appOpenAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                DebugLog.verbose(MpStringDecoder.decode(""), "");
                reportRevenue(ad, getName());
            }
        });
        if (stats != null) {
            stats.trackEventAndRefreshConfig(context, getName(), getAdType(), getAdCategory(), null);
        }
        DebugLog.verbose(MpStringDecoder.decode(""), "");
        // 开始加载广告
        markLoadStart();
        appOpenAd.loadAd();
    }

    @Override
    public void showBanner(ViewGroup group) {
        showBannerInGroup(group);
    }

    @Override
    public boolean showInterstitial(String param) {
        DebugLog.info(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        return showInterstitialAd(param);
    }

    /**
     * Shows a native ad in group. If the config is cached, it uses the view from the load
     * callback. Otherwise it inflates a layout from nativeConfig and renders nativeAd into it.
     * After attaching, it adjusts the views and clears nativeAd. Exceptions are logged only.
     */
    @Override
    public void showNativeAd(ViewGroup group, AdResult nc) {
        MaxNativeAdView nativeAdView = null;
        if (nc != null) {
            this.nativeConfig = nc;
        }
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return;
        }
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        try {
            // The cached view takes priority. Rendering needs both the loader and a config.
            if (hasNativeViewReady()) {
                nativeAdView = this.nativeAdView;
            } else if (nativeAdLoader != null && nativeConfig != null) {
                nativeAdView = createNativeAdView(nativeConfig, getShowContext());
                nativeAdLoader.render(nativeAdView, nativeAd);
            }
            group.removeAllViews();
            ViewParent parent = nativeAdView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(nativeAdView);
            }
            group.addView(nativeAdView);
            if (group.getVisibility() != View.VISIBLE) {
                group.setVisibility(View.VISIBLE);
            }

            // This runs after the view is attached, because it adjusts the options child and
            // clickability on the final hierarchy.
            setupNativeViews(nativeAdView);

            recordShownObject(nativeAd);
            // Clearing the ad makes hasLoadedNative false, so the same ad is not shown twice.
            nativeAd = null;
            if (stats != null) {
                stats.trackStandardEvent(context, getName(), getAdType(), getAdCategory(), null);
            }
            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
        } catch(Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+e);
        }
    }

    /**
     * Returns true only when a ready app-open ad was handed to showAd with the loader's placement.
     * A restricted loader also triggers onAdShowFailed. A missing or not-ready ad returns false
     * with no callback.
     */
    @Override
    public boolean showAppOpenAd(ViewGroup group) {
        if (isRestricted()) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+getName()+MpStringDecoder.decode("")+getAdType()+MpStringDecoder.decode("")+getAdCategory()+MpStringDecoder.decode(""));
            if (getAdListener() != null) {
                getAdListener().onAdShowFailed();
            }
            return false;
        }
        DebugLog.info(MpStringDecoder.decode(""), getAdType()+MpStringDecoder.decode(""));
        if (appOpenAd != null && appOpenAd.isReady()) {
            appOpenAd.showAd(getPlacement());
            recordShownObject(appOpenAd);

            final StatReporter2 statReporter = stats;
            if (statReporter != null) {
                statReporter.trackStandardEvent(context, getName(), getAdType(), getAdCategory(), null);
            }

            if (getAdListener() != null) {
                getAdListener().onAdShow();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats a MaxError code for logs and stats, treating a null error as code 0. Code 204 (MAX
     * no fill) and code -1009 (MAX no network) get their own wording, and every other code shares
     * a generic wording.
     */
    private String errorCodeText(final MaxError error) {
        int code = error != null ? error.getCode() : 0;
        String text;
        if (code == 204) {
            text = MpStringDecoder.decode("") + code + MpStringDecoder.decode("");
        } else if (code == -1009) {
            text = MpStringDecoder.decode("") + code + MpStringDecoder.decode("");
        } else {
            text = MpStringDecoder.decode("") + code + MpStringDecoder.decode("");
        }
        return text;
    }

    /**
     * Prefers the SDK's message text. A null error falls back to errorCodeText, which then formats
     * code 0.
     */
    private String errorMessageText(final MaxError error) {
        if (error != null) {
            return error.getMessage();
        }
        return errorCodeText(error);
    }

    /**
     * A null item never matches. A null or empty tag list allows everything and returns true.
     * Otherwise the tag must be present; for example, tags ["a"] give true for "a" and false for
     * "b".
     */
    protected boolean isListed(final String what, final ConfigItem item) {
        if (item == null) {
            return false;
        }
        final List<String> lists = item.getTags();
        if (lists != null && !lists.isEmpty()) {
            return lists.contains(what);
        }
        return true;
    }

    /**
     * Acts only when the config has a non-empty tag list. Each of the title, body, icon,
     * call-to-action and main views is made clickable exactly when its tag is listed, and unlisted
     * ones become non-clickable. Any exception is swallowed.
     */
    private void setViewsClickable(final MaxNativeAdView adView) {
        try {
            final List<String> lists = config.getTags();
            if (lists != null && !lists.isEmpty() && adView != null) {
                View view;
                view = adView.getTitleTextView();
                if (view != null) {
                    view.setClickable(isListed(MpStringDecoder.decode(""), config));
                }
                view = adView.getBodyTextView();
                if (view != null) {
                    view.setClickable(isListed(MpStringDecoder.decode(""), config));
                }
                view = adView.getIconImageView();
                if (view != null) {
                    view.setClickable(isListed(MpStringDecoder.decode(""), config));
                }
                view = adView.getCallToActionButton();
                if (view != null) {
                    view.setClickable(isListed(MpStringDecoder.decode(""), config));
                }
                view = adView.getMainView();
                if (view != null) {
                    view.setClickable(isListed(MpStringDecoder.decode(""), config));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes the first child of the options container wrap its content. When that child is an
     * AppLovinOptionsView, its own first child is also forced to an 18 dp square. An empty or
     * missing container is left alone.
     */
    private void adjustOptionsView(final MaxNativeAdView adView) {
        if (adView != null) {
            try {
                ViewGroup optionsView = adView.getOptionsContentViewGroup();
                if (optionsView != null && optionsView.getChildCount() > 0) {
                    View optionsChild = optionsView.getChildAt(0);
                    if (optionsChild != null) {
                        ViewGroup.LayoutParams lp = optionsChild.getLayoutParams();
                        if (lp != null) {
                            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            optionsChild.setLayoutParams(lp);
                        }
                    }
                    // The inner try keeps a failure on the options view's own child from undoing
                    // the wrap-content change above. That failure is logged, and the outer catch
                    // swallows the rest.
                    try {
                        if (optionsChild instanceof AppLovinOptionsView) {
                            View optionsMenuView = ((AppLovinOptionsView) optionsChild).getChildAt(0);
                            ViewGroup.LayoutParams lp = optionsMenuView.getLayoutParams();
                            if (lp != null) {
                                lp.width = lp.height = CommonUtils.dpToPx(context, 18);
                                optionsMenuView.setLayoutParams(lp);
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+e);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void setupNativeViews(final MaxNativeAdView adView) {
        adjustOptionsView(adView);
        setViewsClickable(adView);
    }

    /**
     * Builds a RawAdInfo from the paid impression's revenue, network, unit id, format label,
     * placements and precision, then passes it to reportAdRevenue keyed by the ad's unit id. Any
     * failure, including a null ad, is logged and nothing is reported.
     */
    private void reportRevenue(final MaxAd ad, final String adUnitName) {
        try {
            double ecpm = ad.getRevenue();
            String network = ad.getNetworkName();
            String adUnitId = ad.getAdUnitId();
            MaxAdFormat bannerAdType = ad.getFormat();
            String extra = ad.getPlacement();
            // An ad with no placement is reported under the loader's name instead.
            if (TextUtils.isEmpty(extra)) {
                extra = adUnitName;
            }
            String networkPlacement = ad.getNetworkPlacement(); // 针对区段
            String precision = ad.getRevenuePrecision(); // 精度

            RawAdInfo info = new RawAdInfo(getAdCategory(), ecpm, adUnitId, bannerAdType.getLabel(), adUnitName, CommonUtils.getAppVersion(context),
                    network, networkPlacement, precision, extra);
            // The country code is looked up separately. If the SDK or its configuration is
            // unavailable, the report is still sent, just without a country.
            try {
                AppLovinSdk sdk = getAppLovinSdk(getActivity());
                AppLovinSdkConfiguration configuration = sdk.getConfiguration();
                String countryCode = configuration.getCountryCode();
                info.setCountryCode(countryCode);
            } catch(Exception e) {}
            reportAdRevenue(adUnitId, info);
        } catch (Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("")+e);
        }
    }

    /**
     * Joins the network, network placement and revenue times 1000 into a log suffix; for example,
     * revenue 0.5 gives 500.0. Returns an empty string for a null ad or on any exception.
     */
    private String buildAdInfoText(MaxAd ad) {
        try {
            String network = null, placement = null, ecpm = null;
            if (ad != null) {
                network = ad.getNetworkName();
                placement = ad.getNetworkPlacement();
                ecpm = String.valueOf(ad.getRevenue() * 1000);
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(network)) {
                sb.append(MpStringDecoder.decode("")+network);
            }
            // The separator is appended whenever something precedes it. At this point that can
            // only be the network name.
            if (sb.length() > 0) {
                sb.append(MpStringDecoder.decode(""));
            }
            if (!TextUtils.isEmpty(placement)) {
                sb.append(MpStringDecoder.decode("")+placement);
            }
            if (sb.length() > 0) {
                sb.append(MpStringDecoder.decode(""));
            }
            // For a non-null ad this text is never empty, because String.valueOf always produces
            // digits. So a non-null ad always yields a revenue part.
            if (!TextUtils.isEmpty(ecpm)) {
                sb.append(MpStringDecoder.decode("")+ecpm+MpStringDecoder.decode(""));
            }
            if (sb.length() > 0) {
                return MpStringDecoder.decode("")+sb.toString();
            }
            return sb.toString();
        } catch(Exception e) {
        }
        return "";
    }

    /**
     * A null ad or an empty network name is replaced by a fixed fallback, so callers always pass a
     * non-empty name to stats and listeners.
     */
    private String getNetworkNameOf(MaxAd ad) {
        String network = ad != null ? ad.getNetworkName() : null;
        return TextUtils.isEmpty(network) ? MpStringDecoder.decode("") : network;
    }

    /**
     * A null ad counts as zero revenue, so setEcpm and the stats events never receive a missing
     * value.
     */
    private double getRevenueOf(MaxAd ad) {
        return ad != null ? ad.getRevenue() : 0.0;
    }
}
