/*
 * Shows the screen that follows a cleaning task and offers further features from it. onCreate
 * reads the mode and info text from the launching intent, then binds the views and plays a
 * check-mark animation. When that animation ends, the screen either shows an interstitial ad
 * (optionally after a fading alert) or goes straight to expanding the info panel with a
 * transition. A shuffled list of feature suggestions, built from device state and preferences, is
 * filled in shortly after layout; tapping one opens that feature and finishes this screen. Back
 * handling may first guide the user to usage access once, or show an ad before closing.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.android.remind.helper.AutoRemindManager;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.ad.AdResourceResolver;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.JunkManager;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.ui.appmanager.AppManagerActivity;
import com.belnofen.cleaner.ui.appusage.AppUsageHelper;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.clipboardmanager.ClipboardManagerActivity;
import com.belnofen.cleaner.ui.cool.CoolManager;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.largefile.LargeFileAct;
import com.belnofen.cleaner.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.belnofen.cleaner.ui.permissionguide.NotificationGuideActivity;
import com.belnofen.cleaner.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.belnofen.cleaner.ui.saver.PowerMonitor;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionHelper;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent;
import com.safedk.android.utils.Logger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CleanResultActivity extends ToolBarActivity implements OnItemClickListener {

    /**
     * Intent extra keys read by initData and getResultTitle; callers that launch this screen must
     * use these same constants.
     */
    public static final String EXTRA_CLEAN_MODE = CleanerStringDecoder.decode("");
    public static final String EXTRA_JUNK_CLEAN_INFO = CleanerStringDecoder.decode("");
    public static final String EXTRA_CLEAN_RESULT_TITLE = CleanerStringDecoder.decode("");
    private static final String TAG = CleanResultActivity.class.getSimpleName();
    private static final int REQUEST_FILE_PERMISSION_SETTING = 0x9876;
    /**
     * Values for EXTRA_CLEAN_MODE. The mode picks the title, the info text and the reminder event,
     * and decides which suggestions are left out. When the extra is absent, the mode defaults to
     * junk clean.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    public static final int CLEAN_MODE_DUPLICATE_PHOTO = 5;
    public static final int CLEAN_MODE_SECURITY = 6;
    /**
     * animateTime is the alert fade length in milliseconds and the delay before the info panel
     * expands after an ad. stayTime is how long the alert stays fully opaque before the ad is
     * shown.
     */
    private static final int animateTime = 1000;
    private static final int stayTime = 1500;
    @BindView(com.applovin.mediation.adapters.facebook.R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(2131361885)
    RelativeLayout adsAlertLayout;
    @BindView(2131362295)
    LottieAnimationView mIcYes;
    @BindView(2131362850)
    TextView mScanResult;
    @BindView(2131362032)
    RelativeLayout mInfoContainer;
    @BindView(2131362746)
    LinearLayout mRootContainer;
    @BindView(2131362121)
    ImageView close_btn;
    /**
     * Set once in initData and read later by getResultTitle and getGuideFeatures, so initData must
     * run first.
     */
    private int mCleanMode;
    private FeatureGuideAdapter guideAdapter;
    /**
     * Created with the activity on the main thread, so posted runnables run there; used to delay
     * the ad after the alert.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the timer from showResultInfoWithAnimation; onStop disposes it so the transition does
     * not run on a stopped screen.
     */
    private Disposable mDisposable;
    /**
     * Text shown in mScanResult. It is null for the pass-through modes when the intent lacks
     * EXTRA_JUNK_CLEAN_INFO.
     */
    private String mJunkCleanInfo;
    /**
     * Set by showAdsAndEnd; both the animation-end listener and onBackPressed check it, so a
     * second ad is not requested.
     */
    private boolean mAdShowing;

    /**
     * Continues to jumpToFunction whatever the grant result is, so the feature opens even when
     * access is refused.
     */
    private void checkFilePermission(final int id) {
        PermissionHelper.requestAllFilesAccess(this, new PermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                super.onResult(granted);
                jumpToFunction(id);
            }
        });
    }

    /**
     * A title extra wins over the mode. Otherwise the title is chosen by mode. Duplicate photo and
     * unknown modes keep the default, which is the same string used for junk clean.
     */
    private String getResultTitle() {
        String title = getString(2131886506);
        if (getIntent() != null && getIntent().hasExtra(EXTRA_CLEAN_RESULT_TITLE)) {
            title = getIntent().getStringExtra(EXTRA_CLEAN_RESULT_TITLE);
        } else {
            switch (mCleanMode) {
                case CLEAN_MODE_SECURITY:
                    title = getString(2131886803);
                    break;
                case CLEAN_MODE_LARGE_FILE:
                    title = getString(2131886524);
                    break;
                case CLEAN_MODE_CPU_COOLER:
                    title = getString(2131886117);
                    break;
                case CLEAN_MODE_PHONE_BOOST:
                    title = getString(2131886116);
                    break;
                case CLEAN_MODE_BATTERY_SAVER:
                    title = getString(2131886115);
                    break;
                case CLEAN_MODE_JUNK_CLEAN:
                    title = getString(2131886506);
                    break;
            }
        }
        return title;
    }

    /**
     * After the fade, the view is set to GONE rather than left at alpha 0, so it stops taking
     * space and onBackPressed no longer sees it as VISIBLE.
     */
    private void hideAdsAlert() {
        adsAlertLayout.animate().alpha(0f).setDuration(animateTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                adsAlertLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The boost, cooler, battery, large file and duplicate photo modes pass the info extra through
     * unchanged. Junk clean prefixes a string and a space to a non-empty message, so "120 MB"
     * becomes "<prefix> 120 MB"; a null or empty message gets a fallback string instead. Security
     * ignores the extra.
     */
    private void initData() {
        AppStatReporter.initAndReport(AppStatReporter.reportAppId, AppStatReporter.reportChannel, CleanerStringDecoder.decode(""));
        String eventId = "";
        Intent intent = getIntent();
        if (null != intent) {
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (mCleanMode) {
                case CLEAN_MODE_PHONE_BOOST:
                    eventId = CleanerStringDecoder.decode("");
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_CPU_COOLER:
                    eventId = CleanerStringDecoder.decode("");
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_BATTERY_SAVER:
                    eventId = CleanerStringDecoder.decode("");
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_LARGE_FILE:
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_DUPLICATE_PHOTO:
                    eventId = CleanerStringDecoder.decode("");
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                case CLEAN_MODE_JUNK_CLEAN:
                    String message = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    if (!TextUtils.isEmpty(message)) {
                        mJunkCleanInfo = getString(2131886293) + " " + message;
                    } else {
                        mJunkCleanInfo = getString(2131886504);
                    }
                    eventId = CleanerStringDecoder.decode("");
                    break;
                case CLEAN_MODE_SECURITY:
                    mJunkCleanInfo = getString(2131886612);
                    eventId = CleanerStringDecoder.decode("");
                    break;
                default:
            }

            // For large file and unknown modes, eventId is still the empty string here.
            AutoRemindManager.updateSceneShowTime(eventId);
        }
        // The count grows only while it is below the remote limit, so it stops there. With a limit
        // of 3, the counts 0, 1 and 2 each step up and 3 stays at 3.
        if (AppPreferences.getInstance().getCleanResultCount() < RemoteConfig.getIntValue()) {
            AppPreferences.getInstance().incrementCleanResultCount();
        }
    }

    /**
     * The composition is loaded synchronously on the calling thread before it is attached.
     */
    private void initIconYes() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, CleanerStringDecoder.decode(""));
        mIcYes.setComposition(composition);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                try {
                    // The ad branch is taken only when no ad has been shown yet and one is ready.
                    // The remote key then chooses between alert-then-ad and an immediate ad.
                    // Otherwise the panel expands at once. Any exception is swallowed.
                    if (!mAdShowing && AdLoader2.INSTANCE.isAdReady(CleanResultActivity.this,
                            CleanerStringDecoder.decode(""))) {
                        if (RemoteConfig.isKeyEnabled(CleanerStringDecoder.decode(""))) {
                            showAdsAlert();
                        } else {
                            showAdsAndEnd();
                        }
                    } else {
                        showResultInfoWithAnimation();
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * ButterKnife.bind must come before initIconYes and initActionBar because both use bound
     * fields. The guide list is built 150 ms later on the RecyclerView's queue.
     */
    private void initView() {
        setContentView(2131558433);
        ButterKnife.bind(this);
        initIconYes();
        initActionBar(mToolbar, getResultTitle());
        mRecyclerView.postDelayed(this::initGuide, 150);
    }

    /**
     * id is the feature ID that getGuideFeatures puts in each ScanInfo: 0 junk clean, 5
     * notifications, 6 battery, 7 cpu, 8 private photo, 9 large file and 12 app manager. Cases 1
     * and 4 are handled too. Nothing happens if the activity is already finishing or destroyed.
     */
    private void jumpToFunction(int id) {
        if (PackageUtils.isActivityGone(this)) return;
        Intent intent = new Intent();
        switch (id) {
            case 0:
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                intent = new Intent(this, JunkCleanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""));
                break;
            case 1:
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                intent = new Intent(this, GenScanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""));
                break;
            case 5:
                StatisticsReporter.onNamedEvent(this,
                        CleanerStringDecoder.decode(""));
                // Without notification listener access, the guide is started for result with
                // request code 0 and the method returns early. In that case this screen is neither
                // finished nor given a transition.
                if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                    intent = new Intent(this, NotificationGuideActivity.class);
                    startActivityForResultSafely(this, intent, 0);
                    return;
                } else {
                    intent = new Intent(this, NotificationCleanerActivity.class);
                }

                break;
            case 6:
                StatisticsReporter.onNamedEvent(this,
                        CleanerStringDecoder.decode(""));
                intent = new Intent(this, GenScanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""));
                break;
            case 7:
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                intent = new Intent(this, GenScanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""),
                        CleanerStringDecoder.decode(""));
                break;
            case 4:
                StatisticsReporter.onNamedEvent(this,
                        CleanerStringDecoder.decode(""));
                intent = new Intent(this, ClipboardManagerActivity.class);
                break;
            case 12:
                StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
                intent = new Intent(this, AppManagerActivity.class);
                break;
            case 8:
                StatisticsReporter.onNamedEvent(this,
                        CleanerStringDecoder.decode(""));
                intent = new Intent(this, PrivacyPhotoHomeActivity.class);
                break;
            case 9:
                StatisticsReporter.onNamedEvent(this,
                        CleanerStringDecoder.decode(""));
                intent = new Intent(this, LargeFileAct.class);
                break;
        }
        // After the feature starts, an ActivityFinishEvent goes to EventBus subscribers and this
        // screen finishes, so pressing back in the feature does not return here.
        startActivitySafely(this, intent);
        overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
        EventBus.getDefault().post(new ActivityFinishEvent());
        finish();
    }

    /**
     * The view is made visible at the start of the fade-in. Once it is fully opaque, the ad shows
     * stayTime later, so it appears about 1000 + 1500 = 2500 ms after the alert begins; the alert
     * then fades out.
     */
    private void showAdsAlert() {
        adsAlertLayout.animate().alpha(1f).setDuration(animateTime).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAdsAndEnd();
                        hideAdsAlert();
                    }
                }, stayTime);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                adsAlertLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * mAdShowing is set before showAd. The panel expands animateTime (1000 ms) later unless the
     * activity has gone by then.
     */
    private void showAdsAndEnd() {
        mAdShowing = true;
        AdLoader2.INSTANCE.showAd(this, CleanerStringDecoder.decode(""));
        mIcYes.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PackageUtils.isActivityGone(CleanResultActivity.this)) {
                    return;
                }
                showResultInfoWithAnimation();
            }
        }, animateTime);
    }

    /**
     * After a 10 ms timer delivered on the main thread, beginDelayedTransition records the current
     * layout so that the changes below animate. The info container grows to 160dp, and the icon
     * shrinks to 100dp and moves left with a 10dp margin. The text and close button then appear.
     * The set is sequential: bounds change first, then fade, each 750 ms. mScanResult is excluded
     * from ChangeBounds, so it only fades in.
     */
    private void showResultInfoWithAnimation() {
        try {
            mDisposable = Observable.timer(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Long l) -> {
                        TransitionSet set = new TransitionSet();
                        set.addTransition(new ChangeBounds().excludeTarget(mScanResult, true)).addTransition(new Fade()).setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                        set.setDuration(750);
                        TransitionManager.beginDelayedTransition(mRootContainer, set);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                        params.height = DeviceUtils.dpToPx(CleanResultActivity.this, 160);
                        mInfoContainer.setLayoutParams(params);
                        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                        iconParams.height = DeviceUtils.dpToPx(CleanResultActivity.this, 100);
                        iconParams.width = DeviceUtils.dpToPx(CleanResultActivity.this, 100);
                        iconParams.leftMargin = DeviceUtils.dpToPx(CleanResultActivity.this, 10);
                        iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                        mScanResult.setText(mJunkCleanInfo);
                        mScanResult.setVisibility(View.VISIBLE);
                        close_btn.setVisibility(View.VISIBLE);
                    });
        } catch (Exception ignored) {
        }
    }

    /**
     * Each candidate's last argument is the feature ID later passed to onItemClicked. A feature is
     * skipped when it matches the current mode or when its condition fails.
     */
    public List<ScanInfo> getGuideFeatures() {
        List<ScanInfo> list = new ArrayList<ScanInfo>();

        if (mCleanMode != CLEAN_MODE_PHONE_BOOST && !AppPreferences.getInstance().isLastBoostRecent()) {
            String boostName = getString(2131886927);
            list.add(new ScanInfo(boostName,
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231271,
                    getString(2131886354),
                    1));
        }

        // Junk clean is suggested only if the last one is more than three minutes ago
        long currentTime = new Date().getTime();
        // With the last junk clean two minutes ago, the difference is 120000 ms, which is not over
        // 180000, so junk clean is not suggested.
        long lastCleanTime = AppPreferences.getInstance().getLastJunkCleanTime();
        if (mCleanMode != CLEAN_MODE_JUNK_CLEAN && (currentTime - lastCleanTime) > 180000L) {
            JunkManager.getInstance(this).getTotalSize();
            String junkCleanName = getString(2131886914);
            list.add(new ScanInfo(junkCleanName,
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231241,
                    getString(2131886355),
                    0));
        }

        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
            String notificationName = getString(2131886918);
            list.add(new ScanInfo(notificationName,
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231268,
                    getString(2131886360),
                    5));
        }

        int percent = PowerMonitor.getInstance().getPercent();
        // Offered only for battery readings from 1 to 49 percent, and not when the mode is battery
        // saver.
        if ((percent > 0 && percent < 50) && (mCleanMode != CLEAN_MODE_BATTERY_SAVER)) {
            String batteryName = getString(2131886868);
            list.add(new ScanInfo(batteryName,
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231195,
                    getString(2131886362),
                    6));
        }

        float currentTemp = CoolManager.getInstance().getCurrentTemp();
        // The temperature is truncated before the comparison, so 30.9 becomes 30 and is not
        // offered. A reading of at least 31.0 is needed, together with the remote device flag.
        if (((int) currentTemp) > 30 && (mCleanMode != CLEAN_MODE_CPU_COOLER) && RemoteConfig.isEnabledForDevice()) {
            String cpuName = getString(2131886900);
            list.add(new ScanInfo(cpuName,
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231212,
                    getString(2131886357),
                    7));
        }

        String privacyPhotoName = getString(2131886930);
        // Private photo and app manager are always added, so the list holds at least two features
        // by this point.
        list.add(new ScanInfo(privacyPhotoName,
                FeatureGuideAdapter.DATA_FEATURE,
                2131231285,
                getString(2131886361),
                8));

        if (mCleanMode != CLEAN_MODE_LARGE_FILE) {
            list.add(new ScanInfo(getString(2131886916),
                    FeatureGuideAdapter.DATA_FEATURE,
                    2131231243,
                    getString(2131886359),
                    9));
        }
        String appManagerName = getString(2131886223);
        list.add(new ScanInfo(appManagerName,
                FeatureGuideAdapter.DATA_FEATURE,
                2131231179,
                getString(2131886353),
                12));

        // Shuffling makes the cap below keep a random subset. The ad row goes in front afterwards,
        // so it always sits at index 0.
        Collections.shuffle(list);
        try {
            if (list.size() > 0) {
                list.add(0, new ScanInfo(FeatureGuideAdapter.DATA_AD));
            }
        } catch (Exception ignored) {
        }

        // With seven features plus the ad, the result is the ad and four shuffled features. With
        // the minimum of two features, all three rows are kept. The subList is a view backed by
        // the list.
        return list.size() >= 5 ? list.subList(0, 5) : list;
    }

    /**
     * 内部显示引导，创建Adapter
     */
    public void initGuide() {
        // The adapter gets this activity as its click listener, which routes taps to
        // onItemClicked. The layout animation is scheduled after the adapter is set so the new
        // rows animate in.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        guideAdapter = new FeatureGuideAdapter(this, getGuideFeatures(), this);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom);
        mRecyclerView.setLayoutAnimation(controller);
        mRecyclerView.setAdapter(guideAdapter);
        mRecyclerView.scheduleLayoutAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the notification guide, which uses request code 0, match neither branch and
        // only reach super.
        if (requestCode == 1) {
            finish();
        } else if (requestCode == PermissionHelper.REQUEST_CODE) {
            PermissionHelper.cancelPendingCheck();
        }
    }

    /**
     * Back does nothing while the ad alert is visible. On the first press with the stored flag
     * unset, the usage-access guide runs with super.onBackPressed as its continuation, and the
     * flag is stored at once, so later presses skip the guide. After that, an ad may show once
     * before the default back runs. Any exception falls back to the default back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (adsAlertLayout.getVisibility() != View.VISIBLE) {
                boolean hasAppUsePermission = AppPreferences.getInstance().getBooleanFromInt(CleanerStringDecoder.decode(""), false);
                if (!hasAppUsePermission) {
                    AppUsageHelper.checkAndGuide(this, () -> super.onBackPressed(), CleanerStringDecoder.decode(""));
                    AppPreferences.getInstance().putBooleanAsInt(CleanerStringDecoder.decode(""), true);
                } else {
                    if (!mAdShowing && AdResourceResolver.isFeatureEnabled(
                            CleanerStringDecoder.decode(""))) {
                        AdLoader2.INSTANCE.showAd(this, CleanerStringDecoder.decode(""));
                    }

                    super.onBackPressed();
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * The close button goes through onBackPressed, so the same ad and guide rules apply.
     */
    @OnClick(2131362121)
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // initData runs before initView because the title and the info text depend on mCleanMode.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppUsageHelper.cancelTimers();
    }

    @Override
    public void onItemClicked(int featureID) {
        // Junk clean, private photo and large file (IDs 0, 8 and 9) first request all-files
        // access; every other ID opens directly.
        if (featureID == 0
                || featureID == 8
                || featureID == 9) {
            checkFilePermission(featureID);
        } else {
            jumpToFunction(featureID);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button behaves like back only while the activity is alive; otherwise
                // the event goes to super.
                if (!PackageUtils.isActivityGone(this)) {
                    onBackPressed();
                    return true;
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The animation replays on every start, so returning to the screen runs the end listener
        // again. Because mAdShowing is already set, a replay after an ad only expands the panel.
        mIcYes.playAnimation();
    }

    @Override
    protected void onStop() {
        // Disposing before super.onStop drops a pending expansion. If the screen stops inside the
        // 10 ms window, the expansion waits for the replay in onStart.
        if (mDisposable != null) mDisposable.dispose();
        super.onStop();
    }

    // Logs the call and starts the activity unless the intent is null
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call and starts the activity for a result unless the intent is null
    public static void startActivityForResultSafely(ComponentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
