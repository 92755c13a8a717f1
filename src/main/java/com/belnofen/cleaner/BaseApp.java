package com.belnofen.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ad.report.TCUtil;
import com.android.remind.helper.ActivityRouter;
import com.android.remind.helper.AppUninstallManager;
import com.android.remind.helper.AutoRemindManager;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.ad.AdShowPolicy;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.notification.AppRemindListener;
import com.belnofen.cleaner.push.PushHelper;
import com.belnofen.cleaner.service.OneDService;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.ui.saver.PowerMonitor;
import com.belnofen.cleaner.ui.splash.SplashActivity;
import com.belnofen.cleaner.utils.ClipboardMonitor;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;

import org.litepal.LitePalApplication;

/**
 * The application: keeps the application context for the static callers and starts the app's parts.
 */
public class BaseApp extends LitePalApplication {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    /** Battery level in percent (0-100), read from the sticky battery broadcast. */
    public static int getBatteryLevel() {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return scale > 0 ? level * 100 / scale : 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        AppPreferences.getInstance().init(this);
        AppPreferences.getInstance().initFirstLaunchTimeIfUnset();
        PrefsHelper.getInstance().init(this);
        RemoteConfig.initialize(this);
        AppStatReporter.initialize(this);
        PushHelper.init(this);
        RunningAppScanner.INSTANCE.init(this);
        PowerMonitor.getInstance().init(this);
        AdLoader2.INSTANCE.registerDownloadCallback(this);
        TCUtil.init(this);
        registerActivityLifecycleCallbacks(new AdShowPolicy.AdLifecycleCallbacks());
        // reminders: notification taps open the splash, prompt buttons the main screen
        ActivityRouter.init(SplashActivity.class, MainActivity.class, new AppRemindListener(this));
        AutoRemindManager.init(this);
        AppUninstallManager.register(this);
        ClipboardMonitor.getInstance();
        startService(new Intent(this, OneDService.class));
    }
}
