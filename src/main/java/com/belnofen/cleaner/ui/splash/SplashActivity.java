/*
 * Runs the launch screen. It records launch statistics, starts loading either an interstitial or
 * an app-open ad, and animates a progress bar while the ad loads. Then it shows the ad or moves on
 * to MainActivity. onCreate calls initData, loadSplash, the widget and reminder intent handlers,
 * and then initView; initView starts the Lottie animation and, through showInfo, the progress
 * animation. The ad load callbacks set defaultLoadIsFinish, which lets the progress animator
 * finish the bar early. When the bar reaches 1000, showSplash chooses the ad path, which ends in
 * goAct.
 */
package com.belnofen.cleaner.ui.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.remind.helper.RemindNotifier;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.ad.AdResourceResolver;
import com.belnofen.cleaner.ad.AdShowPolicy;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.push.PushIntentHelper;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.ui.widget.WidgetHelper;
import com.belnofen.cleaner.utils.NotificationHelper;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.ScreenshotUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.simple.mpsdk.AdManager;
import com.simple.mpsdk.listener.AdCallbackAdapter;
import com.simple.mpsdk.stat.StatReporter;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.rl_stsc_root)
    ViewGroup rootLayout;
    @BindView(R.id.sp_anim)
    LottieAnimationView lottieAnimationView;
    @BindView(R.id.app_name)
    TextView appName;
    @BindView(R.id.bg_image)
    ImageView bgImage;
    @BindView(R.id.ad_coming_layout)
    ViewGroup adComingLayout;
    @BindView(R.id.ad_coming_lottie)
    LottieAnimationView adComingLottie;
    @BindView(R.id.bottom_content)
    TextView bottomContent;

    private ValueAnimator mAnim;
    private Unbinder unbinder;
    /**
     * Read from AdResourceResolver once in initData. loadSplash and showSplash both use it to
     * choose between the interstitial path and the app-open ad path.
     */
    private boolean mUseInterstitial;

    /**
     * Last value from 0 to 1000 stored by the long animation. The short animation starts from it,
     * so the bar never jumps back.
     */
    private int mCurrentValue;

    private ValueAnimator valueAnimator;

    /**
     * Set by either ad load callback, whether it succeeded or failed. It is also set at once when
     * no splash ad is loaded. Once it is true and 3 s have passed, the bar is finished early.
     */
    private boolean defaultLoadIsFinish;
    /**
     * When true, no ad is loaded or shown, and showSplash goes straight to goAct.
     */
    private boolean mNotLoadSplash;
    /**
     * Set when the app-open ad is clicked. onAdDismissed then skips goAct, and onResume calls it
     * instead.
     */
    private boolean splashAdClicked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        StatusBarUtils.setLightStatusBar(this, false);

        // Must come after setContentView, because ButterKnife looks the views up in the content
        // just set. initData already uses bottomContent.
        unbinder = ButterKnife.bind(this);

        // initData must run before loadSplash, because it sets mNotLoadSplash and
        // mUseInterstitial, which loadSplash reads.
        initData();

        loadSplash();

        doWidgetEvent();

        doRemindEvent();

        if (!RemoteConfig.getBooleanOrTrue()) {
            NotificationHelper.showNotification(getApplicationContext());
        }

        // Comes last: the progress animation it starts ends in showSplash, which needs the flags
        // set by initData.
        initView();
    }

    private void doRemindEvent() {
        // Does nothing unless the launch intent carries the extra this method reads.
        if (getIntent() == null || !getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
            return;
        }
        int notifyId = getIntent().getIntExtra(CleanerStringDecoder.decode(""), -1);
        // Ids of 0 or below are not cancelled, and that includes the -1 default used when the
        // extra is missing.
        if (notifyId > 0) {
            NotificationManagerCompat.from(this).cancel(notifyId);
        }
        String value = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
        // getStringExtra gives null if the extra is absent, and that value is passed on as is.
        RemindNotifier.getInstance().reportNotificationAction(this, value, false);
    }

    private void doWidgetEvent() {
        // Only intents that carry this extra produce the statistics event.
        if (getIntent() == null || !getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
            return;
        }
        StatisticsReporter.logEventPair(
                this,
                CleanerStringDecoder.decode(""),
                getIntent().getStringExtra(CleanerStringDecoder.decode(""))
        );
    }

    private void initView() {
        initSplashLottieView();
    }

    /**
     * Copies push data from this activity's intent into launchIntent. initData passes getIntent()
     * itself, so the source and the target are the same object, and that object is returned.
     */
    private Intent getLaunchIntent(Intent launchIntent) {
        PushIntentHelper.applyPushData(launchIntent, getIntent());
        return launchIntent;
    }

    private void initData() {
        // Worked out once, so loadSplash and showSplash agree even if the ad policy changes in
        // between.
        mNotLoadSplash = notLoadSplash();
        mUseInterstitial = AdResourceResolver.isFeatureEnabled(CleanerStringDecoder.decode(""));
        if (mUseInterstitial) {
            if (RemoteConfig.isKeyEnabled(CleanerStringDecoder.decode(""))) {
                bottomContent.setVisibility(View.VISIBLE);
            }
            // The preference is set right after the event, so the event is reported only on the
            // first launch that reaches this branch for as long as the preference is stored.
            if (!AppPreferences.getInstance().getBooleanFromInt(CleanerStringDecoder.decode(""), false)) {
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                AppPreferences.getInstance().putBooleanAsInt(CleanerStringDecoder.decode(""), true);
            }
        } else {
            if (!AppPreferences.getInstance().getBooleanFromInt(CleanerStringDecoder.decode(""), false)) {
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                AppPreferences.getInstance().putBooleanAsInt(CleanerStringDecoder.decode(""), true);
            }
        }
        Intent launchIntent = getLaunchIntent(getIntent());
        if (launchIntent != null) {
            // Each extra is read only if it is present; a missing extra is reported as an empty
            // string.
            AppStatReporter.initAndReport(
                    launchIntent.hasExtra(CleanerStringDecoder.decode("")) ? launchIntent.getStringExtra(CleanerStringDecoder.decode("")) : "",
                    launchIntent.hasExtra(CleanerStringDecoder.decode("")) ? launchIntent.getStringExtra(CleanerStringDecoder.decode("")) : "",
                    CleanerStringDecoder.decode(""));
        }
    }

    private boolean notLoadSplash() {
        // The ad is skipped only when the intent carries the extra checked by notFromLaunchIcon
        // and AdShowPolicy.shouldShowAd returns false. An intent without that extra always loads
        // an ad.
        return notFromLaunchIcon() && !AdShowPolicy.shouldShowAd();
    }

    private boolean notFromLaunchIcon() {
        return getIntent() != null && getIntent().hasExtra(CleanerStringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (mAnim != null && mAnim.isStarted()) {
            mAnim.cancel();
        }
        // Cancelling stops the update listener, so it can no longer call showSplash or touch views
        // after destruction.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (lottieAnimationView != null) {
            lottieAnimationView.cancelAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on the first start, when the flag is still false. After a click on an
        // app-open ad, this is where navigation to MainActivity happens.
        if (splashAdClicked) {
            goAct();
        }
    }

    private void loadSplash() {
        // With no splash ad wanted, the load is marked finished at once, so the bar completes soon
        // after its 3 s minimum.
        if (mNotLoadSplash) {
            defaultLoadIsFinish = true;
            return;
        }

        if (notFromLaunchIcon()) {
            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
        } else {
            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
        }
        // Both listeners only mark the load as finished and treat success and error the same way.
        // showSplash checks again whether an ad is ready or available.
        if (mUseInterstitial) {
            AdLoader2.INSTANCE.loadAdWithListener(this, CleanerStringDecoder.decode(""), new AdCallbackAdapter() {
                @Override
                public void onAdLoaded(String placement, String tag) {
                    super.onAdLoaded(placement, tag);
                    defaultLoadIsFinish = true;
                }

                @Override
                public void onError(String placement, String tag) {
                    super.onError(placement, tag);
                    defaultLoadIsFinish = true;
                }
            });
        } else {
            AdManager.getInstance(this).loadAppOpenAdWithListener(CleanerStringDecoder.decode(""), new AdCallbackAdapter() {
                @Override
                public void onAdLoaded(String placement, String tag) {
                    super.onAdLoaded(placement, tag);
                    defaultLoadIsFinish = true;
                }

                @Override
                public void onError(String placement, String tag) {
                    super.onError(placement, tag);
                    defaultLoadIsFinish = true;
                }
            });
        }
    }

    private void goAct() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null) {
            // Only this one string extra is forwarded to MainActivity; the other extras of the
            // launch intent are not.
            String data = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
            intent.putExtra(CleanerStringDecoder.decode(""), data);
        }
        startActivity(intent);
        // Removes the splash screen, so pressing Back in MainActivity does not return here.
        finish();
    }

    private void initSplashLottieView() {
        if (lottieAnimationView != null) {
            // Replaces Lottie's default failure handling with a warning log.
            lottieAnimationView.setFailureListener(error -> Log.w(TAG, error));
            lottieAnimationView.setAnimation(CleanerStringDecoder.decode(""));
            lottieAnimationView.playAnimation();
            // Reached only when the Lottie view was bound, so the progress animation and
            // everything after it depend on that view.
            showInfo();
        }
    }

    /**
     * Drives the bar toward 1000 in one of two modes. The long mode uses the remote duration
     * (16000 ms by default) and can hand over to the short mode. The short mode runs from
     * mCurrentValue to 1000 in 600 ms. In both modes, reaching 1000 calls showSplash.
     */
    public void startLoadAnim(final boolean adComing) {
        if (adComing) {
            // With three linear keyframes, the value reaches 600 at half the duration. At the
            // default 16000 ms that is 75 per second for the first 8 s, then 50 per second up to
            // 1000.
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            valueAnimator.setDuration(RemoteConfig.readLongFromKey(CleanerStringDecoder.decode(""), 16000L));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (!PackageUtils.isActivityGone(this)) {
                    // once the ad has loaded (and at least 3s passed), finish the bar quickly
                    if (valueAnimator.getCurrentPlayTime() > 30 * 100L && defaultLoadIsFinish) {
                        // Cancel first so this listener stops. For example, if the load finished
                        // by 3 s, mCurrentValue is about 225, and the short mode runs from 225 to
                        // 1000 in 600 ms.
                        valueAnimator.cancel();
                        startLoadAnim(false);
                    } else {
                        mCurrentValue = (int) animation.getAnimatedValue();
                        progressbar.setProgress(mCurrentValue);
                        // Reached only when the load did not finish early enough, meaning the
                        // whole duration has run.
                        if (mCurrentValue >= 10 * 100) {
                            valueAnimator.cancel();
                            showSplash();
                        }
                    }
                }
            });
        } else {
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                int progress = (int) animation.getAnimatedValue();
                // The bar is not touched, and showSplash is not called, once
                // PackageUtils.isActivityGone reports the activity gone.
                if (!PackageUtils.isActivityGone(this)) {
                    progressbar.setProgress(progress);
                    if (progress >= 10 * 100) {
                        showSplash();
                    }
                }
            });
        }
        valueAnimator.start();
    }

    private void showInfo() {
        // Shows the app name and the bar, then starts the long animation, unless the activity is
        // reported gone.
        if (!PackageUtils.isActivityGone(this)) {
            appName.setVisibility(View.VISIBLE);
            progressbar.setVisibility(View.VISIBLE);
            startLoadAnim(true);
        }
    }

    private void showSplash() {
        // Called when the bar reaches 1000. If the interstitial is ready it is shown, possibly
        // after an ad-coming animation; if the app-open ad is available it is shown; otherwise the
        // screen moves on at once.
        if (mNotLoadSplash) {
            goAct();
            return;
        }
        if (mUseInterstitial) {
            if (AdLoader2.INSTANCE.isAdReady(this, CleanerStringDecoder.decode(""))) {
                if (RemoteConfig.isKeyEnabled(CleanerStringDecoder.decode(""))) {
                    adComingLayout.setVisibility(View.VISIBLE);
                    // The composition is loaded synchronously on the calling thread.
                    LottieComposition composition = LottieComposition.Factory.fromFileSync(this,
                            CleanerStringDecoder.decode(""));
                    // A repeat count of 1 plays the animation twice before onAnimationEnd shows
                    // the interstitial.
                    adComingLottie.setRepeatCount(1);
                    adComingLottie.setComposition(composition);
                    adComingLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            splashInterstitialShow();
                        }
                    });
                    adComingLottie.playAnimation();
                } else {
                    splashInterstitialShow();
                }
            } else {
                goAct();
            }
        } else {
            // Called with a listener for this show's shown, clicked and dismissed events before
            // showAppOpenAd runs.
            AdLoader2.INSTANCE.prefetchAd(this, CleanerStringDecoder.decode(""), new AdCallbackAdapter() {

                @Override
                public void onAdShown(String placement, String tag) {
                    super.onAdShown(placement, tag);
                    try {
                        if (notFromLaunchIcon()) {
                            AdShowPolicy.recordAdShown();
                            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
                        } else {
                            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
                        }
                        // One second after the ad is shown, rootLayout is captured into a bitmap
                        // and set as bgImage's background. If any step yields nothing (activity
                        // gone, no bitmap, no drawable), the task ends without a change.
                        rootLayout.postDelayed(() -> {
                            if (PackageUtils.isActivityGone(SplashActivity.this)) {
                                return;
                            }
                            Bitmap bitmap = WidgetHelper.captureView(rootLayout);
                            if (bitmap == null) {
                                return;
                            }
                            Drawable drawable = ScreenshotUtils.bitmapToDrawable(SplashActivity.this, bitmap);
                            if (drawable == null) {
                                return;
                            }
                            bgImage.setVisibility(View.VISIBLE);
                            bgImage.setBackground(drawable);
                        }, 1000);
                    } catch (Exception ex) {

                    }
                }

                @Override
                public void onAdClicked(String placement, String tag, String reportTag) {
                    super.onAdClicked(placement, tag, reportTag);
                    // After a click, onAdDismissed does not navigate; onResume calls goAct when
                    // the user comes back.
                    splashAdClicked = true;
                }

                @Override
                public void onAdDismissed(String placement, String tag) {
                    super.onAdDismissed(placement, tag);
                    if (!splashAdClicked) {
                        goAct();
                    }
                }
            });
            if (AdManager.getInstance(this).isAvailable(CleanerStringDecoder.decode(""))) {
                AdManager.getInstance(this).showAppOpenAd(CleanerStringDecoder.decode(""), rootLayout);
                // A tap on rootLayout while the app-open ad is up goes straight to MainActivity.
                rootLayout.setOnClickListener(v -> {
                    Tracker.onClick(v);
                    goAct();
                });
            } else {
                goAct();
            }
        }
    }

    private void splashInterstitialShow() {
        try {
            // goAct runs when the interstitial is dismissed. A tap on rootLayout also leads to
            // goAct.
            AdLoader2.INSTANCE.showAdWithListener(this, CleanerStringDecoder.decode(""), new AdCallbackAdapter() {
                @Override
                public void onAdShown(String placement, String tag) {
                    super.onAdShown(placement, tag);
                    if (!PackageUtils.isActivityGone(SplashActivity.this)) {
                        if (notFromLaunchIcon()) {
                            AdShowPolicy.recordAdShown();
                            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
                        } else {
                            StatReporter.reportBundleDefault(getApplicationContext(), CleanerStringDecoder.decode(""), null, null);
                        }
                        // Hides the ad-coming overlay one second after the ad is shown. That also
                        // lets onBackPressed take effect again.
                        new Handler().postDelayed(() -> {
                            if (!PackageUtils.isActivityGone(SplashActivity.this)) {
                                adComingLayout.setVisibility(View.GONE);
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onAdDismissed(String placement, String tag) {
                    super.onAdDismissed(placement, tag);
                    goAct();
                }
            });
            rootLayout.setOnClickListener(v -> {
                Tracker.onClick(v);
                goAct();
            });
        } catch (Exception ex) {

        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back is ignored while the ad-coming overlay is visible. If the check throws, for
            // example because adComingLayout is null after unbind, Back works as usual.
            if (adComingLayout.getVisibility() != View.VISIBLE) {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            super.onBackPressed();
        }
    }

}
