/*
 * Runs a first-launch consent screen that, once accepted, plays timed loading and scanning
 * animations before handing off to MainActivity. onCreate forwards to SplashActivity when a stored
 * acceptance flag is set. Otherwise the open button, with the box checked, drives a first progress
 * bar to the storage dialog, whose listener calls goAct to request a permission and show the
 * scanning layout. A second bar then leads to the result layout, whose button opens MainActivity.
 * mOpenInt gates every ad load and show, and mFirstLoadFinish and defaultLoadIsFinish let each bar
 * finish early once its ad load ends.
 */
package com.belnofen.cleaner.ui.splash;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.ad.AdResourceResolver;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.push.PushIntentHelper;
import com.belnofen.cleaner.ui.appusage.AppUsageHelper;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.largefile.StoragePermissionDialog;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.ui.permission.PermissionUI;
import com.belnofen.cleaner.utils.ATDataViewModel;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.ToastUtils;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;
import com.simple.mpsdk.listener.AdCallbackAdapter;
import com.simple.mpsdk.log.DebugLog;

import java.util.Arrays;

public class PrivacyConfirmActivity extends BaseActivity {
    private static final String TAG = CleanerStringDecoder.decode("");
    @BindView(R.id.act_start_scan_result_layout)
    ViewGroup actStartScanResultLayout;
    @BindView(R.id.act_start_scanning_layout)
    ViewGroup actStartScanningLayout;
    @BindView(R.id.ad_notice)
    TextView adNotice;
    @BindView(R.id.check_box)
    AppCompatCheckBox checkBox;
    @BindView(R.id.continue_tip)
    TextView continueTip;
    /**
     * Set once the second ad is already ready or has loaded; it lets the scanning bar finish early
     * after 4000 ms of play.
     */
    private boolean defaultLoadIsFinish;
    @BindView(R.id.junk_scanning_view)
    LottieAnimationView junkScanningView;
    @BindView(R.id.junk_size)
    TextView junkSize;
    @BindView(R.id.loading_progressbar)
    ProgressBar loadingProgressbar;
    private ValueAnimator logoAnimator;
    private Runnable mAnimRunnable;
    /**
     * True after the first accepted open-button press; it blocks repeat presses, stops
     * loadFirstIAD and locks the checkbox as checked.
     */
    private boolean mClickStartBtn;
    /**
     * Last value of the scanning bar, in 0..1000, used as the start of its 600 ms finishing run.
     */
    private int mCurrentValue;
    /**
     * Set when the first ad load either succeeds or fails.
     */
    private boolean mFirstLoadFinish;
    private ValueAnimator mFirstLoadValueAnimator;
    /**
     * Whether ad placements are used on this screen; only trackOpenInt sets it to true.
     */
    private boolean mOpenInt;
    private ValueAnimator mScanningAnim;
    @BindView(R.id.open_btn)
    ViewGroup openBtn;
    @BindView(R.id.privacy_confirm_layout)
    ViewGroup privacyConfirmLayout;
    @BindView(R.id.privacy_layout)
    LinearLayout privacyLayout;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.scan_result_open_btn)
    TextView scanResultOpenBtn;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.start)
    TextView start;
    private Unbinder unbinder;
    /**
     * Animator for the scanning progress bar; each startLoadAnim call replaces it.
     */
    private ValueAnimator valueAnimator;
    private Handler handler = new Handler();
    /**
     * Last value of the first loading bar, in 0..1000; the label shows it divided by 10.
     */
    private int mFirstLoadCurrentValue = 0;

    // Estimated junk size shown to the user: 75% of used memory plus 1 GB.
    private long estimateJunkSize() {
        ActivityManager.MemoryInfo memoryInfo = RunningAppScanner.INSTANCE.getMemoryInfo();
        // Example: total 4 GiB and available 2 GiB give 2 GiB used, so 0.75 × 2147483648 +
        // 1073741824 = 2684354560 bytes; no memory info gives 0.
        if (memoryInfo != null) {
            double usedMem = memoryInfo.totalMem - memoryInfo.availMem;
            Double.isNaN(usedMem);
            return ((long) (usedMem * 0.75d)) + 1073741824L;
        }
        return 0L;
    }

    /**
     * Marks a preference flag, then asks for one permission and continues in the callback; only
     * the storage dialog's listener calls it.
     */
    private void goAct() {
        PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), true);
        // The callback ignores its granted, denied and showDialog arguments, so the flow goes on
        // whether or not the permission was given.
        PermissionUI.requestPermissions(this, Arrays.asList(new String[]{CleanerStringDecoder.decode("")}), (granted, denied, showDialog) -> {
            reportScanningLayoutShow();
            // When ads are in use and a placement is ready, the ad is shown first and the scanning
            // layout appears 500 ms later without its bar; otherwise the second ad is loaded and
            // scanning starts at once.
            if (mOpenInt && AdLoader2.INSTANCE.isAdReady(PrivacyConfirmActivity.this, CleanerStringDecoder.decode(""))) {
                AdLoader2.INSTANCE.showAdWithListener(PrivacyConfirmActivity.this, CleanerStringDecoder.decode(""), new PrivacyConfirmCallback(PrivacyConfirmActivity.this));
                StatisticsReporter.logEventPair(PrivacyConfirmActivity.this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                new Handler().postDelayed(() -> {
                    if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        // In the ad path the user must tap the scanning layout to start the bar.
                        // The tap also loads the second ad and then disables further clicks, so
                        // one tap starts one run.
                        actStartScanningLayout.setOnClickListener(view -> {
                            Tracker.onClick(view);
                            loadSecondIAD();
                            showScanLayout(true);
                            actStartScanningLayout.setClickable(false);
                        });
                        showScanLayout(false);
                    }
                }, 500L);
                return;
            }
            loadSecondIAD();
            StatisticsReporter.logEventPair(PrivacyConfirmActivity.this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            showScanLayout(true);
        });
    }

    /**
     * Opens MainActivity with one extra and closes this screen; the skip flow and request code 1
     * lead here.
     */
    private void goMainActivity() {
        Intent intent = new Intent(PrivacyConfirmActivity.this, MainActivity.class);
        intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        startActivitySafely(PrivacyConfirmActivity.this, intent);
        finish();
    }

    /**
     * Fills the consent views: runs the ad feature check, underlines the whole ad notice, writes
     * the estimated junk size and wires the checkbox.
     */
    private void initView() {
        trackOpenInt();
        SpannableString spannableString = new SpannableString(getString(2131886827));
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
        adNotice.setText(spannableString);
        // The two parts from splitSize become the two format arguments of a string that is
        // rendered as HTML.
        String[] splitSize = SizeFormatter.splitSize(estimateJunkSize());
        junkSize.setText(Html.fromHtml(getString(2131886513, splitSize[0], splitSize[1])));
        checkBox.setOnCheckedChangeListener((compoundButton, checked) -> {
            Tracker.onCheckedChanged(compoundButton, checked);
            // Before the open button is accepted, toggling only logs and shows the continue hint
            // while unchecked; afterwards any uncheck is reverted below.
            if (!mClickStartBtn) {
                if (checked) {
                    StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
                    continueTip.setVisibility(View.INVISIBLE);
                    return;
                }
                StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
                continueTip.setVisibility(View.VISIBLE);
                return;
            }
            checkBox.setChecked(true);
        });
    }

    /**
     * Starts the first ad load unless the open button was already accepted; trackOpenInt calls it
     * only after setting mOpenInt.
     */
    private void loadFirstIAD() {
        if (!mClickStartBtn) {
            StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
            AdLoader2.INSTANCE.loadAdWithListener(this, CleanerStringDecoder.decode(""), new AdCallbackAdapter() {
                @Override
                public void onAdLoaded(String placement, String detail) {
                    super.onAdLoaded(placement, detail);
                    // Success and error both set the flag, so the first bar can end early
                    // whichever way the load goes.
                    mFirstLoadFinish = true;
                }

                @Override
                public void onError(String placement, String detail) {
                    super.onError(placement, detail);
                    mFirstLoadFinish = true;
                }
            });
        }
    }

    /**
     * Acts only when ads are in use: a placement that is already ready marks the load done at
     * once; otherwise a start time is stored and a load begins.
     */
    final void loadSecondIAD() {
        if (mOpenInt) {
            if (AdLoader2.INSTANCE.isAdReady(this, CleanerStringDecoder.decode(""))) {
                defaultLoadIsFinish = true;
                return;
            }
            StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
            AppPreferences.getInstance().putLongApply(CleanerStringDecoder.decode(""), System.currentTimeMillis());
            AdLoader2.INSTANCE.loadAdWithListener(this, CleanerStringDecoder.decode(""), new AdCallbackAdapter() {
                // Only onAdLoaded sets the flag, so after a load error the scanning bar runs its
                // full duration.
                @Override
                public void onAdLoaded(String placement, String detail) {
                    super.onAdLoaded(placement, detail);
                    defaultLoadIsFinish = true;
                }
            });
        }
    }

    private void reportScanningLayoutShow() {
        // Whole seconds since a stored millisecond timestamp; for example, a timestamp 12500 ms
        // old gives 12 after the integer division.
        int currentTimeMillis = (int) ((System.currentTimeMillis() - AppPreferences.getInstance().getLong(CleanerStringDecoder.decode(""))) / 1000);
        DebugLog.debug(DebugLog.TAG, CleanerStringDecoder.decode("") + currentTimeMillis);
        StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), currentTimeMillis + "");
    }

    /**
     * Shows the storage permission dialog; goAct is called only from its listener.
     */
    private void showDialog() {
        StoragePermissionDialog dialog = StoragePermissionDialog.Companion.newInstance();
        dialog.setStoragePermissionListener(() -> {
            StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
            goAct();
        });
        dialog.show(getSupportFragmentManager(), CleanerStringDecoder.decode(""));
    }

    /**
     * Swaps the consent layout for the scanning layout and loops the animation; startLoading true
     * also starts the scanning bar from zero.
     */
    final void showScanLayout(boolean startLoading) {
        // Returns early once the activity is gone, since delayed callbacks and clicks reach this
        // method.
        if (PackageUtils.isActivityGone(this)) {
            return;
        }
        privacyConfirmLayout.setVisibility(View.GONE);
        actStartScanningLayout.setVisibility(View.VISIBLE);
        final LottieAnimationView lottieAnimationView = junkScanningView;
        if (lottieAnimationView != null) {
            lottieAnimationView.setFailureListener(error -> Log.w(TAG, error));
            lottieAnimationView.setAnimation(CleanerStringDecoder.decode(""));
            junkScanningView.setRepeatCount(LottieDrawable.INFINITE);
            junkScanningView.playAnimation();
            if (startLoading) {
                startLoadAnim(true);
                junkScanningView.playAnimation();
            }
            junkScanningView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                // Whenever the view reports the end of its animation while the activity is alive,
                // the result layout is shown.
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        showScanResultLayout();
                    }
                }
            });
        }
    }

    /**
     * Replaces the scanning layout with the result layout and changes the root background. When
     * ads are in use and a placement is ready, the ad is shown first and the swap waits 800 ms.
     */
    private void showScanResultLayout() {
        if (mOpenInt) {
            String adKey = CleanerStringDecoder.decode("");
            if (AdLoader2.INSTANCE.isAdReady(this, adKey)) {
                AdLoader2.INSTANCE.showAd(this, adKey);
                StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                new Handler().postDelayed(() -> {
                    if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        actStartScanningLayout.setVisibility(View.GONE);
                        actStartScanResultLayout.setVisibility(View.VISIBLE);
                        rootLayout.setBackgroundColor(getResources().getColor(2131100141));
                    }
                }, 800L);
                return;
            }
            // Ads are in use but no placement is ready: an event is logged and the swap happens at
            // once.
            StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            actStartScanningLayout.setVisibility(View.GONE);
            actStartScanResultLayout.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(2131100141));
            return;
        }
        actStartScanningLayout.setVisibility(View.GONE);
        actStartScanResultLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(getResources().getColor(2131100141));
    }

    /**
     * Drives the first loading bar. fromStart runs from 0 to 1000 over a remotely configured
     * duration with a 6000 ms default; the other branch finishes from the current value in 600 ms.
     * Reaching 1000 opens the storage dialog.
     */
    private void startFirstLoadAnim(boolean fromStart) {
        if (fromStart) {
            // Three values split the run into two equal halves: with 6000 ms the bar is at 300
            // after 1500 ms and at 600 after 3000 ms, then covers the last 400 more slowly.
            mFirstLoadValueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            mFirstLoadValueAnimator.setDuration(RemoteConfig.readLongFromKey(CleanerStringDecoder.decode(""), 6000L));
            mFirstLoadValueAnimator.setInterpolator(new LinearInterpolator());
            mFirstLoadValueAnimator.addUpdateListener(animator -> {
                if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    // Once past 1500 ms with the first ad load finished, this run is cancelled and
                    // replaced by the 600 ms finish from the last value.
                    if (mFirstLoadValueAnimator.getCurrentPlayTime() > 1500 && mFirstLoadFinish) {
                        mFirstLoadValueAnimator.cancel();
                        startFirstLoadAnim(false);
                    } else {
                        mFirstLoadCurrentValue = (Integer) animator.getAnimatedValue();
                        loadingProgressbar.setProgress(mFirstLoadCurrentValue);
                        // The cancel stops further updates of this run after the dialog is
                        // requested.
                        if (mFirstLoadCurrentValue >= 1000) {
                            mFirstLoadValueAnimator.cancel();
                            showDialog();
                        }
                    }
                    // The label shows a percent: for example, 650 becomes 65, followed by a suffix
                    // string.
                    start.setText((mFirstLoadCurrentValue / 10) + CleanerStringDecoder.decode(""));
                }
            });
        } else {
            // Finishing run: for example, from 300 it covers 700 points in 600 ms.
            mFirstLoadValueAnimator = ValueAnimator.ofInt(mFirstLoadCurrentValue, 1000);
            mFirstLoadValueAnimator.setDuration(600L);
            mFirstLoadValueAnimator.setInterpolator(new LinearInterpolator());
            mFirstLoadValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                        mFirstLoadCurrentValue = (Integer) valueAnimator.getAnimatedValue();
                        loadingProgressbar.setProgress(mFirstLoadCurrentValue);
                        if (mFirstLoadCurrentValue >= 1000) {
                            showDialog();
                        }
                        PrivacyConfirmActivity.this.start.setText((mFirstLoadCurrentValue / 10) + CleanerStringDecoder.decode(""));
                    }
                }
            });
        }
        mFirstLoadValueAnimator.start();
    }

    /**
     * Drives the scanning bar in the same two-phase way as startFirstLoadAnim, but at 1000 it
     * shows the result layout and stops the looping animation.
     */
    private void startLoadAnim(boolean fromStart) {
        if (fromStart) {
            progressbar.setVisibility(View.VISIBLE);
            valueAnimator = ValueAnimator.ofInt(0, 600, 1000);
            // Uses a remote duration with a default of 12000 ms when ads are in use and 4000 ms
            // otherwise; loadSecondIAD sets defaultLoadIsFinish only when ads are in use.
            valueAnimator.setDuration(RemoteConfig.readLongFromKey(CleanerStringDecoder.decode(""), mOpenInt ? 12000L : 4000L));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animator -> {
                if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    mCurrentValue = (Integer) animator.getAnimatedValue();
                    progressbar.setProgress(mCurrentValue);
                    // Until the second ad is ready the bar runs to 1000. Once it is ready and 4000
                    // ms have played, the bar switches to the 600 ms finish; with 12000 ms that
                    // switch happens at value 400.
                    if (!defaultLoadIsFinish) {
                        if (mCurrentValue >= 1000) {
                            showScanResultLayout();
                            junkScanningView.cancelAnimation();
                        }
                    } else if (valueAnimator.getCurrentPlayTime() >= 4000) {
                        valueAnimator.cancel();
                        startLoadAnim(false);
                    }
                }
            });
        } else {
            // Finishing run from the last scanning value to 1000 in 600 ms.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(600L);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animator -> {
                int intValue = (Integer) animator.getAnimatedValue();
                if (!PackageUtils.isActivityGone(PrivacyConfirmActivity.this)) {
                    progressbar.setProgress(intValue);
                    if (intValue >= 1000) {
                        showScanResultLayout();
                        junkScanningView.cancelAnimation();
                    }
                }
            });
        }
        valueAnimator.start();
    }

    /**
     * Sets mOpenInt and starts the first ad load if the feature check passes now, or later once
     * the observed data reports loaded and the check passes then.
     */
    private void trackOpenInt() {
        String featureKey = CleanerStringDecoder.decode("");
        if (AdResourceResolver.isFeatureEnabled(featureKey)) {
            mOpenInt = true;
            loadFirstIAD();
            return;
        }
        ATDataViewModel.getAtDataModel().observe(this, loaded -> {
            if (loaded && AdResourceResolver.isFeatureEnabled(featureKey)) {
                mOpenInt = true;
                loadFirstIAD();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 opens MainActivity whatever the result code.
        if (requestCode == 1) {
            goMainActivity();
        }
    }

    @OnClick({R.id.skip, R.id.scan_result_open_btn, R.id.ad_notice, R.id.open_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            // Starts a view intent built from CleanerStringDecoder values; any exception from
            // starting it is swallowed.
            case R.id.ad_notice /* 2131361873 */:
                try {
                    startActivitySafely(this, new Intent(CleanerStringDecoder.decode(""), Uri.parse(CleanerStringDecoder.decode(""))));
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case R.id.open_btn /* 2131362655 */:
                StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
                // The box must be checked. The first accepted press shows the loading bar and
                // starts the first run, later presses do nothing, and an unchecked box only shows
                // a toast.
                if (checkBox.isChecked()) {
                    if (!mClickStartBtn) {
                        mClickStartBtn = true;
                        loadingProgressbar.setVisibility(View.VISIBLE);
                        startFirstLoadAnim(true);
                        return;
                    }
                    return;
                }
                ToastUtils.showToast(getApplicationContext(), getString(2131886711));
                return;
            case R.id.scan_result_open_btn /* 2131362854 */:
                StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
                Intent intent = new Intent(this, MainActivity.class);
                // Opens MainActivity with two extras and closes this screen.
                intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                startActivitySafely(this, intent);
                finish();
                return;
            case R.id.skip /* 2131362897 */:
                StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                // Hands off to AppUsageHelper.checkAndGuide with goMainActivity as the callback to
                // run.
                AppUsageHelper.checkAndGuide(this, () -> goMainActivity(), CleanerStringDecoder.decode(""));
                break;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // read before BaseActivity.onCreate writes the flag
        boolean accepted = PrefsHelper.getInstance().getBooleanOr(CleanerStringDecoder.decode(""), false);
        setImmersiveStatusBar(true);
        super.onCreate(bundle);
        StatusBarUtils.setStatusBarMode(this, false);
        // With the flag already set, this forwards to SplashActivity with push data copied from
        // this launch intent and finishes before any layout is set, so the views and unbinder stay
        // null on that path.
        if (accepted) {
            Intent intent = new Intent(this, SplashActivity.class);
            PushIntentHelper.applyPushData(intent, getIntent());
            startActivitySafely(this, intent);
            finish();
            return;
        }
        // First-time path: logs an event, inflates the consent layout, binds the annotated views,
        // then fills them.
        StatisticsReporter.onNamedEvent(getApplicationContext(), CleanerStringDecoder.decode(""));
        setContentView(2131558457);
        unbinder = ButterKnife.bind(this);
        initView();
        AppStatReporter.initAndReport(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
    }

    /**
     * Releases the view bindings and stops the looping animation; the progress animator listeners
     * check isActivityGone themselves before touching views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Unbinder unbinder = this.unbinder;
        if (unbinder != null) {
            unbinder.unbind();
        }
        LottieAnimationView lottieAnimationView = junkScanningView;
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            junkScanningView.cancelAnimation();
        }
        ValueAnimator valueAnimator = mScanningAnim;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        Handler handler = this.handler;
        if (handler != null && mAnimRunnable != null) {
            handler.removeCallbacks(mAnimRunnable);
        }
        AppUsageHelper.cancelTimers();
    }

    /**
     * Starts the intent from the given activity after a log line; a null intent is ignored, and
     * start errors are not caught here.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Back presses are consumed without effect, so the user leaves this screen only through its
     * buttons and flows.
     */
    @Override
    public void onBackPressed() {
    }
}
