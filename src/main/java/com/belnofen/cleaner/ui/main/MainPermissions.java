/*
 * Checks one runtime permission for MainActivity and calls its ensurePermission once the
 * permission is held, either at once or after the user answers a request. checkPermissions starts
 * the flow. The activity must pass its permission-result callback to onPermissionResult, which
 * calls ensurePermission when every result under request code 0 is a grant.
 */
package com.belnofen.cleaner.ui.main;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.belnofen.cleaner.CleanerStringDecoder;

import permissions.dispatcher.PermissionUtils;

/**
 * Helper class to handle permissions management in {@link MainActivity}.
 */
final class MainPermissions {
    private static final String[] permissions = new String[] {CleanerStringDecoder.decode("")};

    static void checkPermissions(@NonNull MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, permissions)) {
            target.ensurePermission();
        } else {
            try {
                // Request code 0 is the value onPermissionResult matches, so the two must change
                // together.
                ActivityCompat.requestPermissions(target, permissions, 0);
            } catch (IllegalArgumentException e) {
                // AndroidX refuses the hidden (empty) permission name, as in PermissionUI: no request is made
            }
        }
    }

    static void onPermissionResult(@NonNull MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.ensurePermission();
                }
                break;
            default:
                break;
        }
    }
}
