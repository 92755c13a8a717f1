/*
 * Home screen that shows a looping Lottie animation with a top button, an ad container and a set
 * of tiles, and sends each tap to a feature screen. onItemClick maps the clicked view to a type
 * string. It either calls jumpToFunction directly or first goes through checkFilePermission, which
 * asks for all-files access and then jumps whatever the answer. jumpToFunction records one
 * statistics field, picks the target activity for the type and starts it. The showJunkClean flag
 * is seeded from preferences and then driven by CleanViewModel's status LiveData; it chooses the
 * animation, the button label and the tap route. The presenter is attached in onCreate and
 * detached in onDestroy.
 */
package com.belnofen.cleaner.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdDisplayHelper;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.appmanager.AppManagerActivity;
import com.belnofen.cleaner.ui.appusage.AppUsageHelper;
import com.belnofen.cleaner.ui.appusage.JunkGuideActivity;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.junkclean.model.CleanViewModel;
import com.belnofen.cleaner.ui.main.contract.MainPresenter;
import com.belnofen.cleaner.ui.main.contract.MainView;
import com.belnofen.cleaner.ui.main.event.StatusRefreshEvent;
import com.belnofen.cleaner.ui.main.event.UsageUpdateEvent;
import com.belnofen.cleaner.ui.main.presenter.MainPresenterImpl;
import com.belnofen.cleaner.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.belnofen.cleaner.utils.PermissionHelper;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.applicationclear.activity.AppsCleanListActivity;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;
import com.belnofen.cleaner.vip.similarphoto.SimilarActivity;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainFragment extends Fragment implements MainView {
    private static final String TAG = CleanerStringDecoder.decode("");
    private static final int REQUEST_FILL_PERMISSION_SETTING = 0x9876;

    /**
     * These three views are assigned by MainFragment_ViewBinding during initViews and set back to
     * null when the unbinder runs in onDestroyView, so they are usable only while the view exists.
     */
    @BindView(R.id.main_anim)
    LottieAnimationView mainAnim;
    @BindView(R.id.top_btn)
    TextView topBtn;
    @BindView(R.id.ad_container)
    FrameLayout adContainer;

    private MainPresenter mHomePresenter;
    private AppPreferences settingHelper;
    private Unbinder unbinder;
    /**
     * Set in onPause when the animation was playing at that moment; resetMainAnim reads it to
     * decide whether to start playback again on resume.
     */
    private boolean mMainAnimStart;
    private String enterPoint;
    /**
     * Read first from preferences in initViews, then overwritten by every CleanViewModel status
     * update; when true, the top button and the animation go through the permission request before
     * jumping.
     */
    private boolean showJunkClean;

    /**
     * Every message, whatever its what value, runs initBackgroundCheck; onViewCreated and
     * UsageUpdateEvent post an empty message with a 500 ms delay. The no-argument constructor ties
     * it to the looper of the thread that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            initBackgroundCheck();
        }
    };

    /**
     * The callback calls jumpToFunction whether granted is true or false. It fetches getActivity()
     * again at that time, so if the fragment has lost its activity or the activity is finishing,
     * jumpToFunction just returns.
     */
    private void checkFilePermission(final String extra) {
        PermissionHelper.requestAllFilesAccess(getActivity(), new PermissionHelper.ResultCallback() {
            @Override
            public void onResult(boolean granted) {
                super.onResult(granted);
                jumpToFunction(getActivity(), extra);
            }
        });
    }

    /**
     * When flag E is off and flag F is on, this enables the toolbar notification and clears F, so
     * the switch happens once for each time F is set.
     */
    private void initNotiToolbar() {
        if (!settingHelper.isFlagE()) {
            if (settingHelper.isFlagF()) {
                settingHelper.setToolbarNotificationEnabled(true);
                settingHelper.setFlagF(false);
            }
        }
    }

    private void initViews(View view) {
        // Binding has to come before the observer below, because that observer calls
        // updateCenterView, which uses topBtn and mainAnim.
        unbinder = ButterKnife.bind(this, view);
        Intent intent = getActivity().getIntent();
        // enterPoint stays null when the launching intent lacks this extra.
        if (intent.hasExtra(CleanerStringDecoder.decode(""))) {
            enterPoint = intent.getStringExtra(CleanerStringDecoder.decode(""));
        }
        showJunkClean = AppPreferences.getInstance().isFlagU();
        // The value is set before observing, and LiveData hands its latest value to a new observer
        // once the view lifecycle is active, so the first updateCenterView call comes from the
        // observer itself.
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(showJunkClean ?
                CleanerStringDecoder.decode("") : CleanerStringDecoder.decode(""));
        CleanViewModel.INSTANCE.getCleanStatusData().observe(getViewLifecycleOwner(), status -> {
            // Any status other than the matching string turns junk-clean mode off.
            showJunkClean = TextUtils.equals(status, CleanerStringDecoder.decode(""));
            updateCenterView();
        });
    }

    private void initBackgroundCheck() {
    }

    /**
     * Returns early for a null or finishing activity. Each matching branch logs one statistics
     * field and sets the target class, and the type also travels in the intent as an extra. The
     * type must be non-null, since equals is called on it.
     */
    private void jumpToFunction(Activity activity, String type) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(CleanerStringDecoder.decode(""), type);
        if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, SecurityResultActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, GenScanActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            // When the usage guide should show and the remote flag is on, the guide opens for
            // result with request code 2 and the prepared intent is discarded.
            if (AppUsageHelper.shouldShowGuide(getActivity()) && RemoteConfig.getBooleanForKeyOrDefault(CleanerStringDecoder.decode(""), false)) {
                startActivityForResultSafely(activity, new Intent(activity, JunkGuideActivity.class), 2);
                return;
            }
            intent.setClass(activity, JunkCleanActivity.class);
            // reportShownOnce runs only when the junk clean screen itself opens, not when the
            // guide is shown instead.
            AppUsageHelper.reportShownOnce(activity, CleanerStringDecoder.decode(""));
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, GenScanActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, GenScanActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, AppManagerActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, SimilarActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, AppsCleanListActivity.class);
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            intent.setClass(activity, PrivacyPhotoHomeActivity.class);
        }
        startActivitySafely(activity, intent);
    }

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @MainThread
    private void resetMainAnim() {
        if (mainAnim != null && mMainAnimStart) {
            mainAnim.playAnimation();
        }
    }

    /**
     * Installs a listener that logs load failures as warnings, then loops the named asset without
     * end until playEndAnim sets the repeat count to 0.
     */
    private void startAnim(String name) {
        mainAnim.setFailureListener(error -> Log.w(TAG, error));
        mainAnim.setAnimation(name);
        mainAnim.setRepeatCount(LottieDrawable.INFINITE);
        mainAnim.playAnimation();
    }

    /**
     * Called from the status observer, so each status change swaps both the animation asset and
     * the button label.
     */
    private void updateCenterView() {
        String remainAnim;
        if (showJunkClean) {
            remainAnim = CleanerStringDecoder.decode("");
            topBtn.setText(2131886290);
        } else {
            remainAnim = CleanerStringDecoder.decode("");
            topBtn.setText(2131886116);
        }
        startAnim(remainAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PermissionHelper.REQUEST_CODE) {
            PermissionHelper.cancelPendingCheck();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // settingHelper must be set here because initNotiToolbar and onResume read it; checkStatus
        // runs before attachView.
        settingHelper = AppPreferences.getInstance();
        mHomePresenter = new MainPresenterImpl(getContext());
        mHomePresenter.checkStatus();
        mHomePresenter.attachView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558571, container, false);
        // Registering before initViews means StatusRefreshEvent and UsageUpdateEvent reach the
        // main-thread subscribers below while the view exists.
        EventBus.getDefault().register(this);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter is asked to scan junk before it is detached; the animation is cancelled
        // only if the view still holds it.
        mHomePresenter.scanJunk();
        mHomePresenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mainAnim != null) {
            mainAnim.cancelAnimation();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls mainAnim, topBtn and adContainer, which is why later methods check
        // mainAnim for null.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StatusRefreshEvent event) {
        initBackgroundCheck();
    }

    @OnClick({R.id.junk_ly, R.id.permission_ly, R.id.booster_ly, R.id.settings_ly, R.id.top_btn, R.id.main_anim})
    public void onItemClick(View view) {
        String type;
        switch (view.getId()) {
            case R.id.junk_ly:
                checkFilePermission(CleanerStringDecoder.decode(""));
                return;
            case R.id.permission_ly:
                type = CleanerStringDecoder.decode("");
                break;
            case R.id.booster_ly:
                type = CleanerStringDecoder.decode("");
                break;
            case R.id.settings_ly:
                type = CleanerStringDecoder.decode("");
                break;
            case R.id.top_btn:
            case R.id.main_anim:
                if (showJunkClean) {
                    checkFilePermission(CleanerStringDecoder.decode(""));
                    return;
                }
                type = CleanerStringDecoder.decode("");
                break;
            default:
                type = CleanerStringDecoder.decode("");
                break;
        }
        jumpToFunction(getActivity(), type);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
        if (mainAnim != null && mainAnim.isAnimating()) {
            mMainAnimStart = true;
            mainAnim.pauseAnimation();
        }
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
        mHomePresenter.updateStatusInfo();
        resetMainAnim();
        if (!settingHelper.isFlagE()) {
            if (settingHelper.isFlagG()) {
                settingHelper.setFlagG(false);
            }
        }
        AdDisplayHelper.showInActivity(getActivity(), adContainer);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initNotiToolbar();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writeCheck = ContextCompat.checkSelfPermission(getContext(), CleanerStringDecoder.decode(""));
            if (writeCheck == PackageManager.PERMISSION_GRANTED) {
                handler.sendEmptyMessageDelayed(0, 500L);
            }
        } else {
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    /**
     * A repeat count of 0 ends the looping, so the animation stops after its current cycle.
     */
    public void playEndAnim() {
        mainAnim.setRepeatCount(0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            AdDisplayHelper.showInActivity(getActivity(), adContainer);
        }
    }

    @Override
    public void updateCheckInfo(long fileSize) {
    }

    @Override
    public void updateCheckJunkInfo(long fileSize) {
    }

    @Override
    public void updateStatusInfo() {
        topBtn.setText(showJunkClean ? 2131886290 : 2131886111);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UsageUpdateEvent event) {
        // Each usage update posts another delayed message, so repeated events queue several
        // initBackgroundCheck calls.
        handler.sendEmptyMessageDelayed(0, 500L);
    }

    // Logs the call and skips a null intent.
    public static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        // jumpToFunction reaches this only after checking that the activity is non-null and not
        // finishing.
        activity.startActivityForResult(intent, requestCode);
    }

    // Logs the call and skips a null intent.
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reports the hidden change to Tracker before the framework handles it, in the same order
        // as onPause and onResume.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }
}
