/*
 * Requests runtime permissions through this activity and reports the outcome to a single
 * process-wide listener. Callers use the static requestPermissions, which stores the listener and
 * filters the list down to permissions not yet granted. It then launches this activity with those
 * names as an intent extra. If the input is empty, or nothing is missing, it answers the listener
 * at once without starting anything. onCreate asks the system for the permissions, and
 * onRequestPermissionsResult sorts them into granted and denied lists before finishActivity
 * notifies the listener and closes. Because the listener is static, only the most recently set one
 * receives results.
 */
package com.belnofen.cleaner.ui.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission ui
 *
 */

public class PermissionUI extends FragmentActivity {

    /**
     * Intent extra key carrying the ArrayList of permission names that onCreate reads and
     * requests.
     */
    public static final String EXTRA_PERMISSIONS = CleanerStringDecoder.decode("");
    public static final String EXTRA_REQTYPE = CleanerStringDecoder.decode("");

    private static final String TAG = CleanerStringDecoder.decode("");

    //获取权限后结果侦听回调
    private static PermissionListener sOnPermissionListener;

    /**
     * Passed to ActivityCompat.requestPermissions; only a result with this code gets its
     * permissions sorted into lists.
     */
    private static final int REQUESTCODE = 291;

    /**
     * Stays null when the launching intent or its extra is missing, and onCreate treats that as
     * nothing to request.
     */
    private List<String> mPermissionList = null;

    /**
     * Replaces any earlier listener, so a later call overwrites the callback of a request that is
     * still pending.
     */
    public static void setOnPermissionListener(PermissionListener listener) {
        sOnPermissionListener = listener;
    }

    public static PermissionListener getPermissionListener() {
        return sOnPermissionListener;
    }

    /**
     * Either list may be null. Both are null when there was no context or list, the activity got
     * no names, or the request threw. Denied is null when everything was already granted or the
     * launch failed.
     */
    public interface PermissionListener {
        void onPermissionResult(List<String> permissionGranted, List<String> permissionDenied, boolean bShowDialog);
    }

    public static boolean permissionGranted(Context context, String permissionName) {
        return ContextCompat.checkSelfPermission(context, permissionName) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Passes no listener, so whichever listener was set earlier receives the result.
     */
    public static void requestPermissions(Context context, List<String> permissionNameList) {
        requestPermissions(context, permissionNameList, null);
    }

    public static void requestPermissions(Context context, List<String> permissionNameList, PermissionListener listener) {
        // A null listener keeps the previously registered one instead of clearing it.
        if (listener != null) {
            setOnPermissionListener(listener);
        }

        // With nothing to ask, the listener gets both lists null and no activity is started.
        if (context == null || permissionNameList == null || permissionNameList.isEmpty()) {
            if (getPermissionListener() != null) {
                getPermissionListener().onPermissionResult(null, null, false);
            }
            return;
        }

        Intent intent = new Intent(context, PermissionUI.class);
        // Restricts the explicit intent to this app's own package.
        intent.setPackage(context.getPackageName());

        // Only permissions not yet held go to the activity; for example, asking for camera and
        // storage while camera is already granted sends just storage.
        List<String> list = new ArrayList<>(permissionNameList.size());
        for (String permission : permissionNameList) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }

        // 如果没有任何权限需要检查的，直接返回成功
        if (list.isEmpty()) {
            // Every requested permission is already held, so the full input list is reported as
            // granted.
            if (getPermissionListener() != null) {
                getPermissionListener().onPermissionResult(permissionNameList, null, false);
            }
            return;
        }

        try {
            // The cast holds because list was created as an ArrayList above.
            intent.putStringArrayListExtra(EXTRA_PERMISSIONS, (ArrayList<String>) list);
            startActivitySafely(context, intent);
        } catch (Exception e) {
            // If building or starting the intent throws, the listener receives the whole input
            // list as granted and null as denied, the same answer as the all-granted path.
            if (getPermissionListener() != null) {
                getPermissionListener().onPermissionResult(permissionNameList, null, false);
            }
        }
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the closing transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            mPermissionList = intent.getStringArrayListExtra(EXTRA_PERMISSIONS);
        }

        // Started without names, or with an empty list: report null lists and close immediately.
        if (mPermissionList == null || mPermissionList.isEmpty()) {
            finishActivity(null, null);
            return;
        }

        String[] permission = new String[mPermissionList.size()];
        mPermissionList.toArray(permission);
        boolean catchE = false;

        try {
            // The system's answer arrives later in onRequestPermissionsResult with REQUESTCODE.
            ActivityCompat.requestPermissions(this, permission, REQUESTCODE);
        } catch (Exception | Error e) {
            catchE = true;
        }

        // If the request itself threw, the listener gets null lists and the activity finishes
        // right away.
        if (catchE) {
            finishActivity(null, null);
        }

        // Goes through the override below, which logs and swallows any failure.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        List<String> permissionGranted = new ArrayList<>();
        List<String> permissionDenied = new ArrayList<>();

        // Any other request code finishes with both lists empty.
        if (requestCode == REQUESTCODE) {
            // From Marshmallow on, each permission's state is re-read with checkSelfPermission
            // rather than taken from grantResults; on older versions both lists stay empty.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                for (String item : permissions) {
                    if (checkSelfPermission(item) == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted.add(item);
                    } else {
                        if (checkSelfPermission(item) == PackageManager.PERMISSION_DENIED) {
                            permissionDenied.add(item);
                        }
                    }
                }

                finishActivity(permissionGranted, permissionDenied);
            } else {
                finishActivity(permissionGranted, permissionDenied);
            }
        } else {
            finishActivity(permissionGranted, permissionDenied);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Any exception or error from the platform is logged and ignored, so the activity keeps
        // its current orientation.
        try {
            super.setRequestedOrientation(requestedOrientation);
        } catch (Exception | Error e) {
            Log.e(TAG, CleanerStringDecoder.decode("") + e);
        }
    }

    private void finishActivity(List<String> permissionGranted, List<String> permissionDenied) {
        finishActivity(permissionGranted, permissionDenied, false);
    }

    /**
     * Notifies the current listener, if one is set, then closes this activity; the two-argument
     * form always sends false for bShowDialog.
     */
    private void finishActivity(List<String> permissionGranted, List<String> permissionDenied, boolean bShowDialog) {
        if (getPermissionListener() != null) {
            getPermissionListener().onPermissionResult(permissionGranted, permissionDenied, bShowDialog);
        }

        finish();
    }
}
