/*
 * Renders a Google native ad into a caller-supplied container. render stores the AdResult config,
 * then chooses a layout: an explicit layout id wins, otherwise a built-in layout is picked by
 * style number and bindViewIds points the config at that layout's view ids. inflateAdLayout
 * inflates the layout, has bindNativeAdView wrap it in a NativeAdView with its asset views
 * registered and filled, and places the result in the container. The nativeConfig field is shared
 * state that every helper reads, so render must set it before any of them run.
 */
package com.simple.mpsdk.adloader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mp.md.simple.MpStringDecoder;
import com.mp.md.simple.R;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.framework.AdResult;
import com.simple.mpsdk.log.DebugLog;

import java.util.List;

public class NativeAdRenderer extends AdLoaderBase {

    /**
     * Replaced on each render call, including with null, and read by bindViewIds and
     * bindNativeAdView for every view id lookup.
     */
    private AdResult nativeConfig;

    // Points the native config at the view ids of the built-in layouts.
    private void bindViewIds() {
        // These ids overwrite any the caller set, which is why render calls this only on the style
        // path, where the built-in layouts are used.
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
     * A null container or a non-positive resource id throws AndroidRuntimeException; failures
     * after that are only logged. If inflation or binding fails, adContainerView is still null
     * when the second block runs, and whatever that block throws is logged too.
     */
    private void inflateAdLayout(ViewGroup container, int resId, NativeAd nativeAd, ConfigItem configItem) {
        if (container == null) {
            throw new AndroidRuntimeException(MpStringDecoder.decode(""));
        }
        if (resId <= 0) {
            throw new AndroidRuntimeException(MpStringDecoder.decode(""));
        }
        View adContainerView = null;
        try {
            // Inflating with a null root leaves the view detached, as bindNativeAdView then
            // re-parents it under a NativeAdView.
            View adView = LayoutInflater.from(container.getContext()).inflate(resId, null);
            adContainerView = bindNativeAdView(adView, nativeAd, configItem);
        } catch (Exception e) {
            DebugLog.errorWithThrowable(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e, e);
        }
        try {
            // Removing old views first means the container holds only this ad, sized to full width
            // and content height.
            container.removeAllViews();
            container.addView(adContainerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // A hidden or gone container is made visible so the new ad can be seen.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugLog.errorWithThrowable(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e, e);
        }
    }


    /**
     * Errors as well as Exceptions are caught; on either, null is returned and the caller renders
     * without a media view.
     */
    private MediaView createMediaView(Context context) {
        try {
            return new MediaView(context);
        } catch (Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        } catch (Error err) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + err);
        }
        return null;
    }

    /**
     * Styles 1 to 5 map to built-in layouts and any other value returns 0; render replaces 0 with
     * the small layout, so style 7 renders small.
     */
    private int layoutForStyle(int style) {
        if (style == 1) {
            return R.layout.cpu_layout_small;
        } else if (style == 2) {
            return R.layout.cpu_layout_medium;
        } else if (style == 3) {
            return R.layout.cpu_layout_large;
        } else if (style == 4) {
            return R.layout.cpu_layout_full;
        } else if (style == 5) {
            return R.layout.cpu_layout_tiny;
        }
        return 0;
    }

    private View bindNativeAdView(View adView, NativeAd nativeAd, ConfigItem configItem) throws Exception {
        // The inflated view is wrapped because a NativeAdView must contain the asset views; a view
        // can have only one parent, so any existing parent is detached first.
        NativeAdView nativeAdView = new NativeAdView(adView.getContext());
        try {
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        } catch (Exception e) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }

        nativeAdView.addView(adView);

        // The title is looked up on adView and the rest on nativeAdView, which searches the same
        // subtree because adView is its only child; the star view is read from the NativeAdView's
        // own registered view, not by id.
        View titleView = adView.findViewById(nativeConfig.getTitleViewId());
        View imageView = nativeAdView.findViewById(nativeConfig.getImageViewId());
        View descView = nativeAdView.findViewById(nativeConfig.getBodyViewId());
        View buttonView = nativeAdView.findViewById(nativeConfig.getCallToActionViewId());
        View iconView = nativeAdView.findViewById(nativeConfig.getIconViewId());
        View starView = nativeAdView.getStarRatingView();

        // An asset view is registered only if it exists in the layout and isAssetEnabled allows
        // it; each check uses its own asset name.
        if (titleView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setHeadlineView(titleView);
        }
        if (imageView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setImageView(imageView);
        }
        if (descView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setBodyView(descView);
        }
        if (buttonView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setCallToActionView(buttonView);
        }
        if (iconView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setIconView(iconView);
        }
        if (starView != null && isAssetEnabled(MpStringDecoder.decode(""), configItem)) {
            nativeAdView.setStarRatingView(starView);
        }

        // Text and icon are filled whenever data exists and the view has the right type, even if
        // the asset was not registered; empty values leave the layout's own visibility.
        if (!TextUtils.isEmpty(nativeAd.getHeadline()) && (titleView instanceof TextView)) {
            ((TextView) titleView).setText(nativeAd.getHeadline());
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nativeAd.getBody()) && (descView instanceof TextView)) {
            ((TextView) descView).setText(nativeAd.getBody());
            descView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(nativeAd.getCallToAction()) && (buttonView instanceof TextView)) {
            ((TextView) buttonView).setText(nativeAd.getCallToAction());
            buttonView.setVisibility(View.VISIBLE);
        }
        NativeAd.Image iconImage = nativeAd.getIcon();
        if (iconImage != null && iconImage.getDrawable() != null && (iconView instanceof ImageView)) {
            ((ImageView) iconView).setImageDrawable(iconImage.getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }

        // The media view fills its container, since -1 is MATCH_PARENT for both width and height.
        ViewGroup mediaContainer = adView.findViewById(nativeConfig.getMediaViewId());
        MediaView mediaView = createMediaView(adView.getContext());
        if (mediaContainer != null && mediaView != null) {
            mediaContainer.addView(mediaView, -1, -1);
        }

        // The image asset is hidden in favour of the media container; an image asset that is not
        // an ImageView throws ClassCastException out of this method, and inflateAdLayout logs it.
        ImageView imageView1 = (ImageView) nativeAdView.getImageView();
        if (imageView1 != null) {
            imageView1.setVisibility(View.GONE);
        }
        if (mediaContainer != null) {
            mediaContainer.setVisibility(View.VISIBLE);
        }

        if (mediaView != null) {
            nativeAdView.setMediaView(mediaView);
        }

        // A missing rating makes the star view INVISIBLE, keeping its space in the layout; a cast
        // or rating failure is only logged.
        if (starView != null) {
            try {
                if (nativeAd.getStarRating() == null) {
                    starView.setVisibility(View.INVISIBLE);
                } else {
                    ((RatingBar) starView).setRating(nativeAd.getStarRating().floatValue());
                    starView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                DebugLog.errorWithThrowable(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e, e);
            }
        }

        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + configItem.getTags());

        // Called only after every asset view and the media view are registered, so the ad is bound
        // to the final set of views.
        nativeAdView.setNativeAd(nativeAd);

        return nativeAdView;
    }

    /**
     * Example: layoutId 0 and style 2 give the medium layout with built-in ids; a positive
     * layoutId uses the caller's ids and ignores style; both at 0 log an error and render nothing.
     * The config is stored before the null check, so a null config also clears the previous one.
     */
    public void render(AdResult nativeConfig, ViewGroup container, NativeAd nativeAd, ConfigItem configItem) {
        this.nativeConfig = nativeConfig;

        if (nativeConfig == null) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return;
        }

        int layoutId = nativeConfig.getLayoutId();
        int style = nativeConfig.getLayoutStyle();

        if (layoutId > 0) {
            inflateAdLayout(container, layoutId, nativeAd, configItem);
        } else if (style > 0) {
            int layout = layoutForStyle(style);
            if (layout <= 0) {
                layout = R.layout.cpu_layout_small;
            }
            bindViewIds();

            inflateAdLayout(container, layout, nativeAd, configItem);
        } else {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
        }
    }

    /**
     * A null configItem disables every asset, a null or empty tag list enables all of them, and
     * otherwise only assets named in the list are registered.
     */
    protected boolean isAssetEnabled(String asset, ConfigItem configItem) {
        if (configItem == null) {
            return false;
        }
        List<String> list = configItem.getTags();
        if (list == null || list.isEmpty()) {
            return true;
        }
        return list.contains(asset);
    }
}
