package com.belnofen.cleaner.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;

/**
 * Where the app was installed from (its installer package), checked against a remote filter that limits some
 * features to some install sources; also counts the started screens, since a foreground service may only be
 * started while the app is in the foreground (Android 12 and up).
 */
public class InstallTracker {
    private static String installSource;
    private static int startedScreens;

    public static void observeAndStart(LifecycleOwner owner, Context context) {
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_START) {
                startedScreens++;
            } else if (event == Lifecycle.Event.ON_STOP) {
                startedScreens--;
            }
        });
        if (installSource == null) {
            installSource = readInstallSource(context);
            ATDataViewModel.getAtDataModel().setValue(true);
        }
    }

    private static String readInstallSource(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }

    /** True when the remote list of install sources is empty or names this install's source. */
    public static boolean checkRemoteFilter() {
        String filter = RemoteConfig.getValueForKey(CleanerStringDecoder.decode(""));
        if (TextUtils.isEmpty(filter)) {
            return true;
        }
        String source = installSource == null ? "" : installSource;
        for (String item : filter.split(",")) {
            if (item.trim().equalsIgnoreCase(source)) {
                return true;
            }
        }
        return false;
    }

    public static boolean canStartService() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || startedScreens > 0;
    }
}
