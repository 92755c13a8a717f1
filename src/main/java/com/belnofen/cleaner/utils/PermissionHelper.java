package com.belnofen.cleaner.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.belnofen.cleaner.ui.permission.PermissionUI;

import java.util.Arrays;

/**
 * Asks for access to all files: on Android 11 and up through the system's "all files access" screen (opened for
 * result {@link #REQUEST_CODE}, then checked every 200 ms until granted), below that through the storage
 * permission. The callback hears the outcome; a declined request on Android 11 and up ends with
 * {@link #cancelPendingCheck()} when the settings screen returns.
 */
public class PermissionHelper {
    public static final int REQUEST_CODE = 257;
    private static final long CHECK_INTERVAL = 200L;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable pendingCheck;

    public static class ResultCallback {
        public void onResult(boolean granted) {
            cancelPendingCheck();
        }
    }

    public static boolean hasAllFilesAccess(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAllFilesAccess(Activity activity, ResultCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hasAllFilesAccess(activity)) {
            callback.onResult(true);
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            PermissionUI.requestPermissions(activity, Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    (granted, denied, neverAsked) -> callback.onResult(hasAllFilesAccess(activity)));
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (Exception e) {
            callback.onResult(false);
            return;
        }
        cancelPendingCheck();
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing() || activity.isDestroyed()) {
                    pendingCheck = null;
                } else if (hasAllFilesAccess(activity)) {
                    pendingCheck = null;
                    callback.onResult(true);
                } else {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        };
        handler.postDelayed(pendingCheck, CHECK_INTERVAL);
    }

    public static void cancelPendingCheck() {
        if (pendingCheck != null) {
            handler.removeCallbacks(pendingCheck);
            pendingCheck = null;
        }
    }
}
