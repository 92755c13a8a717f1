/*
 * Loads and places ads into view containers through the AdManager SDK. It picks a native layout
 * from an ad-point number and relays SDK events to an overridable AdCallback. Every public entry
 * point goes through showWithConfig into loadAndShow. If AdManager already has the unit loaded,
 * loadAndShow shows it at once; otherwise it requests the unit with buildConfig options and shows
 * it on load. The convenience entry points pass a null container and place the ad from their
 * onBeforeShow hook via removeAd instead.
 */
package com.belnofen.cleaner.ad;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.simple.mpsdk.AdManager;
import com.simple.mpsdk.AdRequestOptions;
import com.simple.mpsdk.listener.AdCallbackAdapter;

import java.util.concurrent.Callable;

public class AdDisplayHelper {

    static {
        // Runs the decoder once when the class is first loaded, before any static method here
        // executes.
        CleanerStringDecoder.decode("");
    }

    /**
     * buildConfig applies these ids only together with setLayoutId, so they always refer to views
     * of the chosen custom layout.
     */
    private static void configureViewIds(AdRequestOptions.Builder builder) {
        builder.setTitleViewId(R.id.ad_flag);
        builder.setBodyViewId(R.id.ad_max_width);
        builder.setIconViewId(R.id.ad_max_height);
        builder.setOptionsViewId(R.id.ad_max_width_version);
        builder.setCallToActionViewId(R.id.ad_location);
        builder.setImageViewId(R.id.filterWords_block);
        builder.setMediaViewId(R.id.umbrella_ad_float_container);
    }

    /**
     * Ad points without a case, such as 3 or anything above 10, leave layoutId at 0. They get
     * setLayoutStyle(5) with no view ids and no configure hook; for example, adPoint 7 gives
     * layout_ad_max_from_cool plus the view ids.
     */
    private static AdRequestOptions buildConfig(int adType, AdCallback adCallback) {
        AdRequestOptions.Builder builder = new AdRequestOptions.Builder();

        int layoutId = 0;
        switch (adType) {
            case 0:
                layoutId = R.layout.layout_ad_max_banner;
                break;
            case 1:
                layoutId = R.layout.layout_ad_play_all;
                break;
            case 2:
                layoutId = R.layout.layout_ad_power_sutra_animate;
                break;
            case 4:
                layoutId = R.layout.layout_ad_max_native_small;
                break;
            case 5:
                layoutId = R.layout.layout_ad_max_from_back;
                break;
            case 6:
                layoutId = R.layout.layout_ad_max_from_clean;
                break;
            case 7:
                layoutId = R.layout.layout_ad_max_from_cool;
                break;
            case 8:
                layoutId = R.layout.layout_ad_max_from_img;
                break;
            case 9:
                layoutId = R.layout.layout_ad_max_from_banner_small;
                break;
            case 10:
                layoutId = R.layout.layout_ad_min_to_finish;
                break;
        }

        if (layoutId > 0) {

            builder.setLayoutId(layoutId);
            configureViewIds(builder);

            // configure runs after the default ids are set, so any builder change it makes takes
            // precedence.
            if (adCallback != null) {
                adCallback.configure(builder);
            }
        } else {
            builder.setLayoutStyle(5);
        }

        return builder.build();
    }
    public static void show(Context ctx, final ViewGroup container) {
        AdDisplayHelper.showWithCallable(ctx, container, null);
    }

    public static void showWithCallable(Context ctx, final ViewGroup container, final Callable callable) {
        // The container argument is null, so loadAndShow places nothing itself; onBeforeShow
        // places the ad into container only while ctx is an Activity that is not finishing. Ad
        // point 10 selects layout_ad_min_to_finish.
        AdDisplayHelper.showWithConfig(ctx, null, CleanerStringDecoder.decode(""), 10, new AdCallback() {

            @Override
            public void onBeforeShow() {
                if ((ctx instanceof Activity) && !((Activity) ctx).isFinishing()) {
                    if (container != null) {
                        removeAd(ctx, container, CleanerStringDecoder.decode(""));
                    }
                }

            }

            @Override
            public void onFailed() {
                // callable is the caller's fallback, run on load failure or SDK error; its
                // exceptions are swallowed so it cannot break the SDK callback.
                try {
                    if (callable != null) {
                        callable.call();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void showInActivity(final Activity activity, final ViewGroup container) {
        // Same pattern with ad point 7 and no failure fallback; a null or finishing activity means
        // nothing is placed.
        AdDisplayHelper.showWithConfig(activity, null, CleanerStringDecoder.decode(""), 7, new AdCallback() {

            @Override
            public void onBeforeShow() {
                if ((activity != null) && !activity.isFinishing()) {
                    if (container != null) {
                        removeAd(activity, container, CleanerStringDecoder.decode(""));
                    }
                }

            }
        });
    }


    public static void showWithConfig(Context ctx, final ViewGroup container, String adUnitId, int adPoint, AdCallback adCallback) {
        AdDisplayHelper.loadAndShow(ctx, container, adUnitId, adPoint, adCallback,0);
    }

    public static void loadAndShow(final Context ctx, final ViewGroup container, String adUnitId, int adPoint, AdCallback adCallback,
                                   int openPage) {
        // The unit id is resolved once, and that value is used for the loaded check and every
        // showBanner call.
        final String adUnitIdToTest =AdResourceResolver.resolveLocalPath(adUnitId);
        // On the already-loaded path the hooks fire synchronously: onBeforeShow, then showBanner,
        // then onAfterShow. No load request or listener is created, so onFailed, onClicked and
        // onClosed never fire on this path.
        if (AdManager.getInstance(ctx).isLoaded(adUnitIdToTest)) {
            if (adCallback != null) {
                adCallback.onBeforeShow();
            }
            if (container != null) {
                AdManager.getInstance(ctx).showBanner(adUnitIdToTest, container);

            }
            if (adCallback != null) {
                adCallback.onAfterShow();
            }
            return;
        }
        AdManager.getInstance(ctx).loadAdWithOptions(adUnitIdToTest, AdDisplayHelper.buildConfig(adPoint, adCallback), new AdCallbackAdapter() {

            @Override
            public void onAdLoaded(String unitId, String networkKey) {
                if (adCallback != null) {
                    adCallback.onBeforeShow();
                }
                if (container != null) {
                    AdManager.getInstance(ctx).showBanner(adUnitIdToTest, container);
                }
                if (adCallback != null) {
                    adCallback.onAfterShow();
                }
            }

            // SDK shown events reach onClicked and SDK click events reach onClosed, so overriders
            // must attach behaviour to those hook names.
            @Override
            public void onAdShown(String unitId, String networkKey) {
                if (adCallback != null) {
                    adCallback.onClicked();
                }
            }

            @Override
            public void onAdLoadFailed(String unitId, String networkKey, int errorCode) {
                if (adCallback != null) {
                    adCallback.onFailed();
                }
            }

            @Override
            public void onAdClicked(String unitId, String networkKey, String revenueValue) {
                if (adCallback != null) {
                    adCallback.onClosed();
                }
            }

            // SDK errors go to onFailed just like load failures.
            @Override
            public void onError(String phoneModel, String stackTrace) {
                if (adCallback != null) {
                    adCallback.onFailed();
                }
            }
        });
    }

    /**
     * Places the unit only if it is already loaded; it never starts a load, so with nothing loaded
     * it does nothing.
     */
    public static void removeAd(Context ctx, ViewGroup container, String adUnitId) {
        final String adUnitIdToTest = AdResourceResolver.resolveLocalPath(adUnitId);
        if (AdManager.getInstance(ctx).isLoaded(adUnitIdToTest)) {
            if (container != null) {
                AdManager.getInstance(ctx).showBanner(adUnitIdToTest, container);
            }
        }
    }


    /**
     * Every hook is a no-op by default, so callers override only what they need.
     */
    public static class AdCallback {
        public void configure(AdRequestOptions.Builder builder) {
        }
        public void onFailed() {
        }

        public void onClosed() {

        }

        public void onClicked() {

        }

        public void onBeforeShow() {

        }



        public void onAfterShow() {

        }
    }


}
