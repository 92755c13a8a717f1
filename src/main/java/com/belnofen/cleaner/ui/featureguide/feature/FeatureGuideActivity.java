/*
 * Shows a result screen after a cleaning task and, in notification guide mode, asks the user to
 * turn on notification listener access. onCreate reads the clean mode, guide mode and result text
 * from the launching intent, then inflates and binds the layout. The check animation plays on each
 * start, and when it ends a delayed transition shrinks the icon and reveals the result text and
 * content panels. Tapping the clean button opens a settings screen, shows a guide overlay after
 * 500 ms and polls every 200 ms until access is on, then launches this activity again. A new
 * intent makes the running instance finish, and finish opens the notification cleaner once access
 * is granted.
 */
package com.belnofen.cleaner.ui.featureguide.feature;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.belnofen.cleaner.ui.permissionguide.AppUsgGuideWindowActivity;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class FeatureGuideActivity extends ToolBarActivity {
    /**
     * The CLEAN_MODE_* values travel under EXTRA_CLEAN_MODE. They only pick the toolbar title and
     * how the result text is built.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;

    /**
     * This is the only guide mode defined, and initData falls back to it, so a launch without
     * GUIDE_MODE still shows the notification guide content.
     */
    public static final int GUIDE_NOTIFICATION_MODE = 1;

    /**
     * These are the launch intent's extra keys; newNotificationGuideIntent writes all three and
     * initData reads them back.
     */
    public static final String EXTRA_CLEAN_MODE = CleanerStringDecoder.decode("");
    public static final String GUIDE_MODE = CleanerStringDecoder.decode("");
    public static final String EXTRA_JUNK_CLEAN_INFO = CleanerStringDecoder.decode("");
    private static final String TAG = FeatureGuideActivity.class.getSimpleName();
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.root_container)
    LinearLayout mRootContainer;
    @BindView(R.id.info_container)
    RelativeLayout mInfoContainer;

    @BindView(R.id.ic_yes)
    LottieAnimationView mIcYes;
    @BindView(R.id.scanResult)
    TextView mScanResult;

    @BindView(R.id.lin_content)
    LinearLayout linContent;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;

    @BindView(R.id.ic_content)
    ImageView ic_content;
    @BindView(R.id.ic_logo)
    ImageView ic_logo;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sub_title)
    TextView tvSubTitle;
    private int mCleanMode;
    /**
     * This is the text put into mScanResult when the reveal transition runs; it may be null for
     * the non-junk modes.
     */
    private String mJunkCleanInfo;
    /**
     * This is the 100 ms delay before the reveal transition, cancelled in onStop.
     */
    private Disposable mDisposable;
    private int mGuideMode;
    /**
     * mGuideWinDis is the one-shot delay before the overlay and mDis is the 200 ms permission
     * poll. Both are started in gotoPermission and cancelled in onResume, so coming back to this
     * screen stops them.
     */
    private Disposable mGuideWinDis, mDis;

    /**
     * Starts from the generic result string, so any mode outside the five constants keeps that
     * title.
     */
    private String getResultTitle() {
        String title = getString(R.string.result);
        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                title = getString(R.string.result);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                title = getString(R.string.boost_complete);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                title = getString(R.string.battery_saver_title);
                break;
            case CLEAN_MODE_CPU_COOLER:
                title = getString(R.string.cpu_cooler_title);
                break;
            case CLEAN_MODE_LARGE_FILE:
                title = getString(R.string.clean_completed);
                break;
        }
        return title;
    }

    /**
     * Checks first that an exported activity handles the settings action. If none does, it logs a
     * failure event and shows an error dialog instead of launching anything.
     */
    private void gotoPermission() {
        boolean hasFeatureGuideActivity = PermissionUtils.hasExportedActivity(this, new Intent(CleanerStringDecoder.decode("")));

        if (hasFeatureGuideActivity == false) {
            StatisticsReporter.onEventF(this);
            // OK only dismisses the dialog; the user stays on this screen and can tap again.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.guide_permission_error)
                    .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    })
                    .create()
                    .show();

            return;
        }
        StatisticsReporter.onEventE(this);

        try {
            Intent intent = new Intent(CleanerStringDecoder.decode(""));
            // Clears any activities above an existing instance of the target in the task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResultSafely(FeatureGuideActivity.this, intent, 2);
        } catch (Exception ex) {
            StatisticsReporter.onEventF(this);
            new AlertDialog.Builder(FeatureGuideActivity.this)
                    .setMessage(R.string.guide_permission_error)
                    .setPositiveButton(com.tapjoy.sdk.R.string.ok, (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    })
                    .create()
                    .show();
            return;
        }
        // Puts the app name into the instruction format string; the result is handed to the
        // overlay activity as an extra.
        String msg = getString(R.string.guid_instruction, getString(org.litepal.R.string.app_name));
        Intent intent = new Intent(FeatureGuideActivity.this, AppUsgGuideWindowActivity.class);
        intent.putExtra(CleanerStringDecoder.decode(""), msg);
        // After 500 ms on the main thread it shows the overlay with the guide enter animation,
        // unless this activity has gone. It disposes itself after the single tick either way.
        mGuideWinDis = Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (PackageUtils.isActivityGone(FeatureGuideActivity.this) == false) {
                        startActivitySafely(FeatureGuideActivity.this, intent);
                        overridePendingTransition(R.anim.guide_win_enter, 0);
                    }
                    mGuideWinDis.dispose();
                });

        // Poll until notification access is granted, then bring this guide back
        mDis = Observable.interval(200, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    // Ticks run on RxJava's computation scheduler, since interval uses it by
                    // default and no observeOn is set. When access turns on, the new intent
                    // carries empty result text and the current clean mode. The poll stops after
                    // that one launch attempt.
                    if (isPermissionGranted()) {
                        if (PackageUtils.isActivityGone(FeatureGuideActivity.this) == false) {
                            Intent guideIntent = newNotificationGuideIntent(FeatureGuideActivity.this.getBaseContext(),"",mCleanMode);
                            startActivitySafely(FeatureGuideActivity.this, guideIntent);
                        }
                        mDis.dispose();
                    }
                });
    }

    /**
     * Missing extras default to junk clean mode and notification guide mode.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            mGuideMode = intent.getIntExtra(GUIDE_MODE, GUIDE_NOTIFICATION_MODE);
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String junkInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    // A non-empty extra gets the cleaned label and a space in front, so "120 MB"
                    // becomes label + " 120 MB". A null or empty extra, as sent by the permission
                    // poll, shows the usage access enabled text instead.
                    if (junkInfo != null && junkInfo.isEmpty() == false) {
                        mJunkCleanInfo = getString(R.string.junk_cleaned) + " " + junkInfo;
                    } else {
                        mJunkCleanInfo = getString(R.string.usage_access_enabled);
                    }
                    break;
                case CLEAN_MODE_BATTERY_SAVER:
                case CLEAN_MODE_LARGE_FILE:
                case CLEAN_MODE_CPU_COOLER:
                case CLEAN_MODE_PHONE_BOOST:
                    // The other known modes show the extra exactly as given, even null. An unknown
                    // mode leaves mJunkCleanInfo unset.
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
            }
        }
    }

    private void initIconYes() {
        // Loads the animation file synchronously on the calling thread before attaching it;
        // playback starts in onStart.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(FeatureGuideActivity.this, CleanerStringDecoder.decode(""));
        mIcYes.setComposition(composition);
        mIcYes.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Runs 100 ms after the animation ends, on the main thread, where the view changes
                // and the transition must happen.
                mDisposable = Observable.timer(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> {
                            // ChangeBounds, which skips mScanResult, runs first and Fade second.
                            // The set's 750 ms applies to each child, so the two in sequence take
                            // about 1.5 s.
                            TransitionSet set = new TransitionSet();
                            set.addTransition(new ChangeBounds()
                                    .excludeTarget(mScanResult, true))
                                    .addTransition(new Fade())
                                    .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
                            set.setDuration(750);
                            // This must come before the layout and visibility changes below so the
                            // transition records the start state and animates to the new one.
                            TransitionManager.beginDelayedTransition(mRootContainer, set);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mInfoContainer.getLayoutParams();
                            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            mInfoContainer.setLayoutParams(layoutParams);

                            // The icon becomes 100 dp square, aligned to the parent's left edge
                            // with a 20 dp margin.
                            RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) mIcYes.getLayoutParams();
                            iconLayoutParams.height = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                            iconLayoutParams.width = DeviceUtils.dpToPx(FeatureGuideActivity.this, 100);
                            iconLayoutParams.leftMargin = DeviceUtils.dpToPx(FeatureGuideActivity.this, 20);
                            iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);

                            mScanResult.setText(mJunkCleanInfo);
                            mScanResult.setVisibility(View.VISIBLE);
                            linContent.setVisibility(View.VISIBLE);

                            rlContent.setVisibility(View.VISIBLE);

                        });
            }
        });
    }

    private void initView() {
        setContentView(R.layout.activity_feature_guide);
        ButterKnife.bind(this);

        initActionBar(mToolbar, getResultTitle());
        // Only notification mode swaps in the notification images and texts; other modes keep the
        // layout's own content.
        if (mGuideMode == GUIDE_NOTIFICATION_MODE) {
            ic_content.setImageDrawable(getResources().getDrawable(R.drawable.ic_notification_img));
            ic_logo.setImageDrawable(getResources().getDrawable(R.drawable.ic_notif_smart_clean));

            tvTitle.setText(R.string.manage_your_notif_title_dialog);
            tvSubTitle.setText(R.string.manage_your_notif_dialog);
        }

        initIconYes();
    }

    /**
     * Returns false once the activity is gone, so a late poll tick launches nothing from a closed
     * screen.
     */
    private boolean isPermissionGranted() {
        if (PackageUtils.isActivityGone(this) == false) {
            return PermissionUtils.isNotificationListenerEnabled(FeatureGuideActivity.this.getBaseContext());
        }
        return false;
    }

    /**
     * Always sets notification guide mode, whatever screen builds the intent.
     */
    public static Intent newNotificationGuideIntent(Context context, String junkCleanInfo, int cleanMode) {
        Intent intent = new Intent(context, FeatureGuideActivity.class);
        intent.putExtra(EXTRA_CLEAN_MODE, cleanMode);
        intent.putExtra(GUIDE_MODE, GUIDE_NOTIFICATION_MODE);
        intent.putExtra(EXTRA_JUNK_CLEAN_INFO, junkCleanInfo);
        return intent;
    }

    /**
     * In notification mode with access on, it records the enable event, stores the enabled flag
     * and opens the notification cleaner, and only then finishes. Otherwise it just finishes.
     */
    @Override
    public void finish() {
        if (mGuideMode == GUIDE_NOTIFICATION_MODE && PermissionUtils.isNotificationListenerEnabled(FeatureGuideActivity.this)) {
            StatisticsReporter.onEventD(this);
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            AppPreferences.getInstance().setNotificationCleanerEnabled(true);
            Intent intent = new Intent(this, NotificationCleanerActivity.class);
            startActivitySafely(this, intent);
        }
        super.finish();
    }

    /**
     * Wired through the binding class. Outside notification mode the tap does nothing.
     */
    @OnClick(R.id.clean)
    public void onCleanClick(View view) {
        if (mGuideMode == GUIDE_NOTIFICATION_MODE) {
            StatisticsReporter.onEventC(this);
            gotoPermission();

        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initData();
        initView();
        // The named event is logged only after data and views are set up.
        StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
    }

    /**
     * Any new intent delivered to a running instance, such as the poll's guide intent, closes it;
     * finish then decides whether to open the notification cleaner.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
    }

    /**
     * Runs on every return to the foreground, including the first resume, when both fields are
     * still null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDis != null && mDis.isDisposed() == false) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && mGuideWinDis.isDisposed() == false)
            mGuideWinDis.dispose();
    }

    @Override
    protected void onStart() {
        // Replays on every start, and each time the end listener schedules the reveal again.
        super.onStart();
        mIcYes.playAnimation();
    }

    @Override
    protected void onStop() {
        // Cancels a reveal that is still waiting on its 100 ms delay.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onStop();
    }

    // Logs the call and ignores a null intent
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call and ignores a null intent
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
