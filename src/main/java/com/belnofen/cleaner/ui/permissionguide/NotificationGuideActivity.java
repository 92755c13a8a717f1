/*
 * Guides the user to enable notification-listener access after a cleaning task, showing the task's
 * result text and a Lottie animation. The allow button opens a system settings screen, falling
 * back to an explicit component and finally to a dialog. After 300 ms it opens the guide window on
 * top and polls every 200 ms for access. Once access appears, the poll relaunches this activity
 * with CLEAR_TOP, and it then finishes in onResume or onNewIntent. finish, when access is enabled,
 * saves the notification-cleaner preference and opens NotificationCleanerActivity. Callers build
 * the launch intent with newNotificationGuideIntent, passing a clean mode and result text.
 */
package com.belnofen.cleaner.ui.permissionguide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class NotificationGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys for the result text and the CLEAN_MODE_* value read in initData.
     */
    public static final String EXTRA_JUNK_CLEAN_INFO = CleanerStringDecoder.decode("");
    public static final String EXTRA_CLEAN_MODE = CleanerStringDecoder.decode("");
    /**
     * Request code passed with both settings intents.
     */
    private static final int REQUEST_NOTIF_ACCESS_SETTINGS = 2;
    private static final String TAG = NotificationGuideActivity.class.getSimpleName();
    /**
     * The clean modes choose the toolbar title in getResultTitle and how initData builds the
     * result text.
     */
    public static final int CLEAN_MODE_JUNK_CLEAN = 0;
    public static final int CLEAN_MODE_PHONE_BOOST = 1;
    public static final int CLEAN_MODE_CPU_COOLER = 2;
    public static final int CLEAN_MODE_BATTERY_SAVER = 3;
    public static final int CLEAN_MODE_LARGE_FILE = 4;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.allow_btn)
    TextView allowBtn;
    @BindView(R.id.animation_view)
    LottieAnimationView animationView;
    @BindView(R.id.tv_result)
    TextView tvResult;

    /**
     * mDis is the 200 ms access poll; mGuideWinDis is the one-shot timer that opens the guide
     * window. onResume disposes both when the user returns.
     */
    private Disposable mDis;
    private Disposable mGuideWinDis;

    /**
     * Result text for tvResult; while it is empty, initView hides that view.
     */
    private String mJunkCleanInfo = "";
    /**
     * Stays -1 when the info extra is absent, and getResultTitle then uses its default title.
     */
    private int mCleanMode = -1;

    /**
     * info must be non-null, or initData ignores both extras.
     */
    public static Intent newNotificationGuideIntent(Context context, String info,
                                                       int cleanMode) {
        Intent intent = new Intent(context, NotificationGuideActivity.class);
        intent.putExtra(EXTRA_CLEAN_MODE, cleanMode);
        intent.putExtra(EXTRA_JUNK_CLEAN_INFO, info);
        return intent;
    }

    /**
     * Falls back to the notification-cleaner title for -1 or any unknown mode.
     */
    private String getResultTitle() {
        String title = getString(R.string.notification_cleaner);
        switch (mCleanMode) {
            case CLEAN_MODE_JUNK_CLEAN:
                title = getString(R.string.junkclean2_result_title);
                break;
            case CLEAN_MODE_PHONE_BOOST:
                title = getString(R.string.boost_result_title);
                break;
            case CLEAN_MODE_CPU_COOLER:
                title = getString(R.string.cooler_result_title);
                break;
            case CLEAN_MODE_BATTERY_SAVER:
                title = getString(R.string.battery_aver_result_title);
                break;
            case CLEAN_MODE_LARGE_FILE:
                title = getString(R.string.largefile);
                break;
            default:
                break;
        }
        return title;
    }

    private void gotoPermission() {

        StatisticsReporter.onEventE(this);

        // First tries the settings action. If starting it throws, for example because no activity
        // handles it, it retries with an explicit component. If that also throws, it shows a
        // dialog and returns without starting the guide window or the poll.
        try {
            Intent settings = new Intent(CleanerStringDecoder.decode(""));
            settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResultSafely(this, settings, REQUEST_NOTIF_ACCESS_SETTINGS);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName comp = new ComponentName(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                intent.setComponent(comp);
                intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                startActivityForResultSafely(this, intent, REQUEST_NOTIF_ACCESS_SETTINGS);
            } catch (Exception ignored) {
                StatisticsReporter.onEventF(this);
                new AlertDialog.Builder(this).setMessage(R.string.permission_settings_not_found)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {

                            Tracker.onClick(dialog, which);

                            dialog.dismiss();
                        }).create().show();
                return;
            }
        }
        // Hint text for the guide window, formatted with the app name.
        String title = getString(R.string.permission_guide_named_notification, getString(R.string.app_name));
        //打开一个小窗弹窗
        Intent intent = new Intent(this, AppUsgGuideWindowActivity.class);
        intent.putExtra(CleanerStringDecoder.decode(""), title);
        // After 300 ms on the main thread, the guide window opens unless this activity is already
        // gone; the subscription disposes itself after firing.
        mGuideWinDis = Observable.timer(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!PackageUtils.isActivityGone(NotificationGuideActivity.this)) {
                        startActivitySafely(NotificationGuideActivity.this, intent);
                        overridePendingTransition(R.anim.hide_popup_window_menu_in, 0);
                    }
                    mGuideWinDis.dispose();
                });
        // Stops any earlier poll first, so repeated taps on allow keep only one running.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        // Polls on the interval's default computation scheduler. Once access is enabled, it brings
        // this activity back with CLEAR_TOP and stops polling.
        mDis = Observable.interval(200, TimeUnit.MILLISECONDS)
                .subscribe(aLong -> {
                    if (isPermissionGranted()) {
                        if (!PackageUtils.isActivityGone(NotificationGuideActivity.this)) {
                            Intent guideIntent = new Intent(this, NotificationGuideActivity.class);
                            guideIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivitySafely(this, guideIntent);
                        }
                        mDis.dispose();
                    }

                });
    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are read only when the info string is present; otherwise the mode stays -1
        // and the text stays empty.
        if (intent != null
                && intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO) != null) {
            mCleanMode = intent.getIntExtra(EXTRA_CLEAN_MODE, CLEAN_MODE_JUNK_CLEAN);
            switch (mCleanMode) {
                case CLEAN_MODE_JUNK_CLEAN:
                    String junkSize = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    // For junk clean the info is a size: "12 MB" becomes the already-cleaned text
                    // plus " 12 MB". An empty string shows the no-junk text instead.
                    if (!junkSize.isEmpty()) {
                        mJunkCleanInfo = getString(R.string.already_cleaned) + " " + junkSize;
                    } else {
                        mJunkCleanInfo = getString(R.string.no_notification_junks);
                    }
                    break;
                case CLEAN_MODE_PHONE_BOOST:
                case CLEAN_MODE_CPU_COOLER:
                case CLEAN_MODE_BATTERY_SAVER:
                case CLEAN_MODE_LARGE_FILE:
                    // Other known modes show the info text as given.
                    mJunkCleanInfo = intent.getStringExtra(EXTRA_JUNK_CLEAN_INFO);
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        setContentView(R.layout.activity_notification_guide);
        // Binding must follow setContentView so the four annotated views exist.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResultTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ViewGroup mContentContainer = findViewById(R.id.content_layout);
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar.
        mContentContainer.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (!"".equals(mJunkCleanInfo)) {
            tvResult.setVisibility(View.VISIBLE);
            tvResult.setText(mJunkCleanInfo);
        } else {
            tvResult.setVisibility(View.INVISIBLE);
        }
        allowBtn.setOnClickListener(this);
        showAnimation();
    }

    /**
     * Returns false whenever the activity is gone, so the poll never restarts an activity that is
     * already torn down.
     */
    private boolean isPermissionGranted() {
        if (!PackageUtils.isActivityGone(this)) {
            if (!PermissionUtils.isNotificationListenerEnabled(getBaseContext())){
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    private void showAnimation() {

        // Loads the Lottie composition synchronously from an app asset; with a repeat count of 1
        // it plays twice.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(this, CleanerStringDecoder.decode(""));
        animationView.setComposition(composition);
        animationView.setRepeatCount(1);
        animationView.playAnimation();
    }

    @Override
    public void finish() {
        // When access is enabled at finish time, the cleaner preference is saved and
        // NotificationCleanerActivity is opened before this activity closes.
        if (PermissionUtils.isNotificationListenerEnabled(this)) {

            StatisticsReporter.onEventD(this);
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));

            AppPreferences.getInstance().setNotificationCleanerEnabled(true);
            Intent cleanerIntent = new Intent(this, NotificationCleanerActivity.class);
            cleanerIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivitySafely(this, cleanerIntent);
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {

        Tracker.onClick(v);

        if (v == allowBtn) {
            StatisticsReporter.onEventC(this);
            gotoPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the poll is disposed here; the guide-window timer is disposed in onResume or by its
        // own callback.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        // A new intent, such as the poll's CLEAR_TOP relaunch, ends the guide with RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is routed through onBackPressed unless the activity is already finishing.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        // On return from settings, both the poll and the pending guide-window timer stop. Access
        // is then checked directly; if granted, finish opens the cleaner.
        if (mDis != null && !mDis.isDisposed()) {
            mDis.dispose();
        }
        if (mGuideWinDis != null && !mGuideWinDis.isDisposed()) {
            mGuideWinDis.dispose();
        }

        if (isPermissionGranted()
                && !PackageUtils.isActivityGone(this)) {
            setResult(RESULT_OK);
            finish();
        }
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    // Logs the call, then starts the activity for a result; a null intent is ignored.
    public static void startActivityForResultSafely(ComponentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
