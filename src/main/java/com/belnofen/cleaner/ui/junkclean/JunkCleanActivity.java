/*
 * Runs the junk-clean screen. onCreate calls initData, which notes whether all-files storage
 * access is still missing on Android R and later, reads an auto-clean flag from the launching
 * intent, starts an ad load and display and stores a preference flag. It then calls initView,
 * which sets the layout and toolbar and places a scan fragment in the container. The fragment
 * scans at once only when no access check is pending; otherwise each value from the create model
 * requests access, and onResume starts the scan once mStartScan is set. When scanning ends,
 * onJunkScanAllComplete either shows the result fragment or opens the clean result screen and
 * closes this one.
 */
package com.belnofen.cleaner.ui.junkclean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdDisplayHelper;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.junkclean.junkscan.JunkScanFragment;
import com.belnofen.cleaner.ui.junkclean.junkscanresult.JunkScanResultFragment;
import com.belnofen.cleaner.ui.junkclean.model.JunkCleanModel;
import com.belnofen.cleaner.utils.DrawableUtils;
import com.belnofen.cleaner.utils.PermissionHelper;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.safedk.android.utils.Logger;

public class JunkCleanActivity extends ToolBarActivity {
    private static final String TAG = JunkCleanActivity.class.getSimpleName();
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rl_wrapper)
    RelativeLayout rlWrapper;
    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000.
     */
    public static final int JUNK_CLEAN_THRESHOLD_TIME = 3 * 60 * 1000;
    /**
     * Built once by showJunkScanFragment and reused, so onResume can start the scan on the same
     * instance.
     */
    private JunkScanFragment mJunkScanFragment;
    /**
     * Set only in initData and passed to the result fragment when it is built.
     */
    private boolean isAutoClean = false;//从原页面点击垃圾清理过来自动执行
    private Runnable checkPermission;
    /**
     * True only on Android R and later when all-files access is not yet granted; it stops the
     * fragment from scanning at once and makes the model observer request access.
     */
    private boolean needCheckPermission;
    private boolean mCheckPermissionSuccess;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler();
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 0x9876;

    private void initData() {
        // Environment.isExternalStorageManager exists only from Android R, so the check is
        // guarded; below R needCheckPermission stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                needCheckPermission = true;
            }
        }

        Intent intent = getIntent();
        if (intent != null) {
            // hasExtra is checked first, so a missing extra leaves isAutoClean false instead of
            // reaching equalsIgnoreCase.
            if (intent.hasExtra(CleanerStringDecoder.decode("")) && intent.getStringExtra(CleanerStringDecoder.decode(""))
                    .equalsIgnoreCase(CleanerStringDecoder.decode(""))) {
                isAutoClean = true;
            }
        }


        // Loads an ad with the application context and no listener, then shows one against this
        // activity.
        AdLoader2.INSTANCE.loadAdWithListener(BaseApp.getContext(), CleanerStringDecoder.decode(""), null);
        AdDisplayHelper.show(this, null);

        AppPreferences.getInstance().putBooleanApply(CleanerStringDecoder.decode(""), true);
    }

    /**
     * Must run after initData, because showJunkScanFragment reads needCheckPermission to choose
     * whether the fragment scans at once.
     */
    private void initView() {
        setContentView(R.layout.activity_junk_clean_head_up_layout);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.junk_clean));

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps the content below the status bar, which
        // onCreate makes immersive.
        rlWrapper.setPadding(0, statusBarHeight, 0, 0);

        showJunkScanFragment(!needCheckPermission);

        // Each value posted while needCheckPermission is true starts the all-files access request,
        // with a callback holding this activity.
        JunkCleanModel.getJunkCleanCreateModel().observe(this, value -> {
            if (needCheckPermission) {
                PermissionHelper.requestAllFilesAccess(this, new PermissionResultCallback(this));
            }
        });
    }

    /**
     * Only the first call creates the fragment, so the scanNow given then is the one that counts;
     * later calls put the same instance back.
     */
    private void showJunkScanFragment(boolean scanNow) {
        if (mJunkScanFragment == null) {
            mJunkScanFragment = JunkScanFragment.newInstance(scanNow);
        }
        // commit throws if the activity state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, mJunkScanFragment, JunkScanFragment.TAG)
                .commit();
    }

    /**
     * 展示扫描结果页面
     */
    private void showJunkScanResultFragment() {
        final JunkScanResultFragment fragment = JunkScanResultFragment.newInstance(isAutoClean);
        // commitAllowingStateLoss lets the swap run even after state is saved, at the cost of
        // losing it if the activity is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment, JunkScanResultFragment.TAG)
                .commitAllowingStateLoss();
        setIsScanning(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the all-files access request code cancels the helper's pending check; other results
        // just go to super.
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            PermissionHelper.cancelPendingCheck();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        // initData comes before initView so needCheckPermission is known when the scan fragment is
        // made.
        initData();

        initView();
        AppStatReporter.initAndReport(AppStatReporter.reportAppId, CleanerStringDecoder.decode(""),
                CleanerStringDecoder.decode(""));
    }

    /**
     * 清理扫描完成
     */
    public void onJunkScanAllComplete(long junkSize) {
        // A size of zero or less means no junk. For example, junkSize 0 opens CleanResultActivity
        // with an empty cleaned size, and junkSize 2048 shows the result fragment.
        if (junkSize <= 0) {
            showCleanResultActivity("");
        } else {
            showJunkScanResultFragment();
        }
        setIsScanning(false);
    }


    boolean mStartScan = false;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared first so one setting of mStartScan starts at most one scan.
        if (mStartScan) {
            mStartScan = false;
            // On R and later, resuming without all-files access or without a fragment closes the
            // screen; below R the scan starts whenever the fragment exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (mJunkScanFragment != null && Environment.isExternalStorageManager()) {
                    mJunkScanFragment.startScan();
                } else {
                    finish();
                }
            } else {
                if (mJunkScanFragment != null) {
                    mJunkScanFragment.startScan();
                }
            }

        }
    }

    /**
     * 只扫描，没有垃圾
     * 扫描，无垃圾
     */
    public void showCleanResultActivity(String cleanedSize) {
        Intent intent = new Intent(this, CleanResultActivity.class);
        // The extras carry the junk-clean mode and the cleaned size string for the result screen.
        intent.putExtra(CleanerStringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_JUNK_CLEAN);
        intent.putExtra(CleanerStringDecoder.decode(""), cleanedSize);
        startActivitySafely(this, intent);
        // Zero animation resources make the switch to the result screen instant.
        overridePendingTransition(0, 0);
        if (handler != null) {
            // Finishing 500 ms later instead of at once keeps this screen alive while the result
            // screen starts.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        } else {
            finish();
        }


    }


    /**
     * Paints rlWrapper with a gradient from startColor to endColor.
     */
    public void switchCleanStatusColor(int startColor, int endColor) {
        DrawableUtils.setGradientBackground(this, rlWrapper, startColor, endColor);
    }

    /**
     * Logs the call before the null check, then starts the activity only for a non-null intent; a
     * null intent is ignored without error.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
