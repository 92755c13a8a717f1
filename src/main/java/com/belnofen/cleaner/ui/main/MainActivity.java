/*
 * Runs the app's main screen: a two-page ViewPager with a home page and a functions page, kept in
 * step with a bottom navigation bar. onCreate calls initViews, which sets the layout, binds the
 * views and, on a fresh start only, routes the launch intent to a feature activity through
 * goToAct; onNewIntent routes each later intent the same way. initData then may show a one-time
 * notification-permission dialog, and its result comes back through onActivityResult. onResume can
 * show a rate dialog, and finish may show a feature guide instead of closing.
 */
package com.belnofen.cleaner.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ad.AdBannerHelper;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.service.StayService;
import com.belnofen.cleaner.ui.appusage.AppUsageHelper;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.featureguide.FeatureGuideManager;
import com.belnofen.cleaner.ui.fragment.FunctionFragment;
import com.belnofen.cleaner.ui.fragment.MainFragment;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.main.event.UsageUpdateEvent;
import com.belnofen.cleaner.ui.main.view.BottomNavigationBar;
import com.belnofen.cleaner.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.belnofen.cleaner.ui.permissionguide.NotificationGuideActivity;
import com.belnofen.cleaner.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.belnofen.cleaner.ui.settings.SettingsActivity;
import com.belnofen.cleaner.ui.widget.WidgetHelper;
import com.belnofen.cleaner.ui.widgets.RateUs;
import com.belnofen.cleaner.utils.DeviceInfoReporter;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.applicationclear.activity.ApplicationClearActivity;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;
import com.belnofen.cleaner.vip.similarphoto.SimilarActivity;
import com.safedk.android.utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public class MainActivity extends BaseActivity implements DrawerLayout.DrawerListener {
    /**
     * Log tag that goToAct passes to DebugLog.
     */
    private static final String TAG = CleanerStringDecoder.decode("");
    /**
     * Bundle key under which onSaveInstanceState stores the selected tab and initViews reads it
     * back.
     */
    private static final String SELECTED_ITEM = CleanerStringDecoder.decode("");
    /**
     * Request code for the notification settings screen; onActivityResult matches it to report the
     * notification state once the user comes back.
     */
    private static final int RESULT_ACTION_NOTIFICATION_PERMISSION = 26505;

    /**
     * Set by ButterKnife.bind in initViews through MainActivity_ViewBinding; it is null before
     * that call and after unbind.
     */
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.bottom_navigation_bar)
    BottomNavigationBar bottomNavigationBar;


    /**
     * Single entry point for routing, called from initViews on a fresh start and from onNewIntent.
     */
    private void checkGoTo(final Intent intent) {
        goToAct(intent);
    }

    /**
     * Builds the parameter map sent with the notification statistic events: manufacturer, SDK
     * level as an Integer, and the enabled flag as a string, so true becomes "true".
     */
    private HashMap getDeviceInfo(boolean notificationsEnabled) {
        HashMap params = new HashMap();
        params.put(CleanerStringDecoder.decode(""), Build.MANUFACTURER);
        params.put(CleanerStringDecoder.decode(""), Build.VERSION.SDK_INT);
        params.put(CleanerStringDecoder.decode(""), notificationsEnabled + "");
        return params;
    }

    /**
     * Reads a string extra naming the destination and maps it to an index from 0 to 23 by
     * comparing it with decoded constants in order. It then retargets this same intent at a
     * feature activity, sometimes adding an extra, and launches it. A missing extra, an empty one,
     * or one that matches no constant leaves index at -1 and starts nothing.
     */
    private void goToAct(Intent intent) {
        String type = null;
        if (intent.hasExtra(CleanerStringDecoder.decode(""))) {
            type = intent.getStringExtra(CleanerStringDecoder.decode(""));
            DebugLog.debug(TAG, CleanerStringDecoder.decode("") + type);
        }
        // TextUtils.isEmpty covers both an absent extra (null) and an empty string, so type is
        // non-null in the equals chain below.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Map the requested target onto its handling group
        int index = -1;
        if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 0;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 1;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 2;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 3;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 4;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 5;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 6;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 7;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 8;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 9;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 10;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 11;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 12;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 13;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 14;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 15;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 16;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 17;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 18;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 19;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 20;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 21;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 22;
        } else if (type.equals(CleanerStringDecoder.decode(""))) {
            index = 23;
        }
        // Index 0 has no break: it replaces type with a decoded value and falls through into the 1
        // to 5 group. It therefore opens GenScanActivity carrying that replacement, not the
        // incoming value.
        switch (index) {
            case 0:
                type = CleanerStringDecoder.decode("");
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // The incoming intent is reused, so any other extras it carries travel on to the
                // feature activity along with the type extra added here.
                intent.setClass(this, GenScanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""), type);
                break;
            //junk
            case 6:
            case 7:
                // Indices 6 and 7 open the same activity, and the type extra is the only thing
                // that tells them apart on arrival.
                intent.setClass(this, JunkCleanActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""), type);
                break;
            case 8:
                intent.setClass(this, PrivacyPhotoHomeActivity.class);
                break;
            case 9:
                intent.setClass(this, SettingsActivity.class);
                break;
            case 10:
                // This reads the activity's current intent, not the parameter. After onNewIntent
                // the two are the same object, because setIntent runs before routing.
                if (getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
                    String stat = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
                    if (stat.equalsIgnoreCase(CleanerStringDecoder.decode(""))) {
                        StatisticsReporter.onNamedEvent(MainActivity.this, CleanerStringDecoder.decode(""));
                    }
                }
                // Without notification listener access, the user is sent to
                // NotificationGuideActivity with request code 0 and the method returns early. So
                // no slide animation runs, and onActivityResult handles code 0 in neither of its
                // branches.
                if (!PermissionUtils.isNotificationListenerEnabled(this)) {
                    startActivityForResultSafely(this,
                            new Intent(this, NotificationGuideActivity.class), 0);
                    return;
                }
                intent.setClass(this, NotificationCleanerActivity.class);
                break;
            // Indices 11 and 12 both open SecurityResultActivity without adding any extra.
            case 11:
            case 12:
                intent.setClass(this, SecurityResultActivity.class);
                break;
            // The ten targets from 13 to 22 share ApplicationClearActivity and differ only in the
            // type extra.
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                intent.putExtra(CleanerStringDecoder.decode(""), type);
                intent.setClass(this, ApplicationClearActivity.class);
                break;
            case 23:
                // 相似照片
                intent.setClass(this, SimilarActivity.class);
                break;
            // An unmatched type (index -1) returns before the launch and the transition override.
            default:
                return;
        }
        startActivitySafely(this, intent);
        // Overrides the transition of the start just made, so the feature slides in from the
        // bottom while this screen fades out.
        overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out);
    }


    /**
     * Clears a first-launch flag. The getter defaults to true, so the first call writes false and
     * every later call reads false and writes nothing. Any exception from the prefs helper is
     * dropped.
     */
    private void initAdOnFirstTime() {
        try {
            boolean isFirst = PrefsHelper.getInstance().getBooleanOr(CleanerStringDecoder.decode(""), true);
            if (isFirst) {
                PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), false);
            }
        } catch (Exception ex) {
        }
    }

    private void initData() {
        // This parses as !hasExtra(first key) || (hasExtra(second key) && value equals a
        // constant), because && binds tighter than ||.
        if (!getIntent().hasExtra(CleanerStringDecoder.decode("")) || getIntent().hasExtra(CleanerStringDecoder.decode("")) && TextUtils.equals(getIntent().getStringExtra(CleanerStringDecoder.decode("")), CleanerStringDecoder.decode(""))) {
            // A stored flag limits the permission check to one run. It is set to true right after
            // the check, whatever the user picks in the dialog.
            if (!AppPreferences.getInstance().getBooleanFromInt(CleanerStringDecoder.decode(""), false)) {
                checkNotificationPermission();
                AppPreferences.getInstance().putBooleanAsInt(CleanerStringDecoder.decode(""), true);
            }
        }
        // These calls run on every creation, including restores from saved state.
        initAdOnFirstTime();
        DeviceInfoReporter.reportDeviceInfo(getApplicationContext());
        AdBannerHelper.showBannerAd(this, null);
    }

    /**
     * Sets the layout and binds the views before anything touches viewPager or
     * bottomNavigationBar, which are null until the bind.
     */
    private void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // The pager only asks for positions 0 and 1, because getCount returns 2, so the
                // trailing null is not reached through it.
                if (position == 0) {
                    return MainFragment.newInstance();
                } else if (position == 1) {
                    return FunctionFragment.newInstance();
                }

                return null;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(2);
        // The three arrays are parallel, with one entry per page in pager order: index 0 is home
        // and index 1 is functions.
        int[] labelResId = {R.string.navigation_title_home, R.string.navigation_title_functions};

        int[] drawableResId = {R.drawable.icon_navigation_home,
                R.drawable.icon_navigation_function};

        int[] drawableSelectedResId = {R.drawable.icon_navigation_home_normal,
                R.drawable.icon_navigation_function_normal};
        bottomNavigationBar.setupItems(labelResId, drawableResId, drawableSelectedResId);
        // The link works both ways: swipes in the pager notify the bar as a page-change listener,
        // and taps on the bar scroll the pager smoothly.
        viewPager.addOnPageChangeListener(bottomNavigationBar);
        bottomNavigationBar.setOnItemSelectedListener(new BottomNavigationBar.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                viewPager.setCurrentItem(index, true);
            }
        });
        // On recreation, the saved tab (default 0) is restored on the bar. Routing is skipped, so
        // recreating the activity does not reopen the feature the launch intent asked for.
        if (savedInstanceState != null) {
            int selectedItem = savedInstanceState.getInt(SELECTED_ITEM, 0);
            bottomNavigationBar.setSelectedItem(selectedItem);
        }
        if (savedInstanceState == null) {
            checkGoTo(getIntent());
        }
    }


    /**
     * Reports whether app notifications are enabled, along with device info. Any exception is
     * dropped, so a failure here does not stop onCreate.
     */
    private void statNotification() {
        boolean isSupport = false;
        try {
            isSupport = NotificationManagerCompat.from(this).areNotificationsEnabled();
            StatisticsReporter.onEventWithParams(this, CleanerStringDecoder.decode(""), getDeviceInfo(isSupport));
        } catch (Exception e) {
        }
    }

    /**
     * From Lollipop on, sets the status bar colour and asks for a light status bar. Below Lollipop
     * it does nothing. An exception from setting the light flag is ignored.
     */
    private void switchStatusBar(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            try {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } catch (Exception e) {
            }
        }
    }

    /**
     * If app notifications are off, shows a dialog offering the system notification settings and
     * may record a first-shown event. If they are on, it starts StayService instead.
     */
    public void checkNotificationPermission() {
        Log.e(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        if (!NotificationManagerCompat.from(BaseApp.getContext()).areNotificationsEnabled()) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.security_scan_reason_notification)
                    .setTitle(R.string.notification_permission_disabled)
                    .setMessage(R.string.enable_app_notification_permission)
                    .setPositiveButton(R.string.action_go_to_settings, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Tracker.onClick records the dialog click for the analytics library
                            // before the app's own event is sent.
                            Tracker.onClick(dialog, which);
                            StatisticsReporter.onEventWithParams(MainActivity.this, CleanerStringDecoder.decode(""), getDeviceInfo(false));
                            Intent intent = new Intent();
                            // The settings intent depends on the SDK level. O and later, and
                            // Lollipop up to N, set an action plus package-name and uid extras.
                            // KitKat uses an action, a category and a package data URI.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                intent.setAction(CleanerStringDecoder.decode(""));
                                intent.putExtra(CleanerStringDecoder.decode(""), getPackageName());
                                intent.putExtra(CleanerStringDecoder.decode(""), getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                intent.setAction(CleanerStringDecoder.decode(""));
                                intent.putExtra(CleanerStringDecoder.decode(""), getPackageName());
                                intent.putExtra(CleanerStringDecoder.decode(""), getApplicationInfo().uid);
                            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                                intent.setAction(CleanerStringDecoder.decode(""));
                                intent.addCategory(CleanerStringDecoder.decode(""));
                                intent.setData(Uri.parse(CleanerStringDecoder.decode("") + getPackageName()));
                            } else {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    intent.setAction(CleanerStringDecoder.decode(""));
                                    intent.setData(Uri.fromParts(CleanerStringDecoder.decode(""), getPackageName(), null));
                                } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                                    intent.setAction(CleanerStringDecoder.decode(""));
                                    intent.setClassName(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                                    intent.putExtra(CleanerStringDecoder.decode(""), getPackageName());
                                }
                            }
                            // Started for a result so onActivityResult can re-read and report the
                            // notification state after the user returns.
                            startActivityForResultSafely(MainActivity.this,
                                    intent, RESULT_ACTION_NOTIFICATION_PERMISSION);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Tracker.onClick(dialog, which);
                            StatisticsReporter.onEventWithParams(MainActivity.this, CleanerStringDecoder.decode(""), getDeviceInfo(false));
                            dialog.dismiss();
                        }
                    })
                    .create().show();
            // The dialog appears on every call while notifications stay off, but this flag lets
            // the event fire only the first time.
            if (!AppPreferences.getInstance().getBoolean(CleanerStringDecoder.decode(""))) {
                AppPreferences.getInstance().putBooleanApply(CleanerStringDecoder.decode(""), true);
                StatisticsReporter.onEventWithParams(this, CleanerStringDecoder.decode(""), getDeviceInfo(false));
            }
        } else {
            StayService.startStayService(this);
        }
    }

    /**
     * When the feature guide is enabled, finish is intercepted: an event is logged, the guide is
     * shown and the activity stays open. Otherwise the guide's switch is turned off, a different
     * event is logged and the activity really finishes.
     */
    @Override
    public void finish() {
        if (FeatureGuideManager.getInstance().isEnabled()) {
            StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
            FeatureGuideManager.getInstance().showGuide(this);
        } else {
            FeatureGuideManager.getInstance().switchOn = false;
            StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
            super.finish();
        }
    }

    public void ensurePermission() {

    }

    /**
     * Code 2 re-checks the app-op permission and records it when allowed. The notification code
     * re-reads the enabled state and reports it. Any other code, including 0 from the notification
     * guide, does nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 2) {
            if (PermissionUtils.isAppOpAllowed(this)) {
                StatisticsReporter.onEventH(this);
                StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            }
        } else if (requestCode == RESULT_ACTION_NOTIFICATION_PERMISSION) {
            boolean isNotify = NotificationManagerCompat.from(this.getApplicationContext()).areNotificationsEnabled();
            StatisticsReporter.onEventWithParams(this, CleanerStringDecoder.decode(""), getDeviceInfo(isNotify));
        }

    }

    /**
     * The four drawer callbacks are required by DrawerListener and are left empty.
     */
    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {

    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }


    /**
     * The immersive status bar is requested before super.onCreate. initViews runs before initData,
     * so a feature activity routed from the launch intent is started before the notification
     * dialog may be shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarMode(this, true);
        Bundle bundle = new Bundle();
        bundle.putString(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        AppLog.onEventV3(CleanerStringDecoder.decode(""), bundle);
        statNotification();
        initViews(savedInstanceState);
        initData();
        AppUsageHelper.reportShownOnce(getApplicationContext(), CleanerStringDecoder.decode(""));
        // The pin-widget request receives the launch intent; the null check only guards that call.
        if (getIntent() != null) {
            WidgetHelper.requestPinWidget(this, getIntent());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent runs before routing, so later getIntent calls, including the statistic check
        // in goToAct, see this new intent.
        setIntent(intent);
        checkGoTo(intent);
    }

    /**
     * Passes the results to MainPermissions. Then, if the first requested permission equals a
     * decoded constant and was granted, it posts UsageUpdateEvent on the default EventBus. Only
     * index 0 is examined, and any exception is dropped.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            MainPermissions.onPermissionResult(this, requestCode, grantResults);
            if (permissions.length > 0) {
                String permission = permissions[0];
                if (permission.equals(CleanerStringDecoder.decode(""))
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    EventBus.getDefault().post(new UsageUpdateEvent());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The rate dialog shows once. When it has not been shown and the stored clean count
        // reaches the remote threshold, it appears: with a threshold of 3, a count of 3 shows it
        // and a count of 2 does not. The flag is set before showing, so a later resume does not
        // show it again.
        if (!AppPreferences.getInstance().isRateUsShown()) {
            if (AppPreferences.getInstance().getCleanResultCount() >= RemoteConfig.getIntValue()) {
                AppPreferences.getInstance().setRateUsShown();
                RateUs.newInstance().show(getSupportFragmentManager(), CleanerStringDecoder.decode(""));
            }
        }
        // Reassigns a static channel value on AppStatReporter on every resume.
        AppStatReporter.reportChannel = CleanerStringDecoder.decode("");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the selected tab index under SELECTED_ITEM for initViews to restore on recreation.
        outState.putInt(SELECTED_ITEM, bottomNavigationBar.getSelectedItemIndex());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Permissions are checked on every start, so coming back from another screen checks them
        // again.
        MainPermissions.checkPermissions(this);
    }

    /**
     * A null intent is ignored; otherwise the activity starts directly after a marker line is
     * logged through Logger.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    /**
     * Same as startActivitySafely, but the result comes back to the given activity with
     * requestCode.
     */
    public static void startActivityForResultSafely(ComponentActivity activity,
            Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
