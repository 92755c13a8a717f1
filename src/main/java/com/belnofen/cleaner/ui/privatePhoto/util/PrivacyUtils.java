package com.belnofen.cleaner.ui.privatePhoto.util;

import android.app.KeyguardManager;
import android.content.Context;

import com.belnofen.cleaner.BaseApp;

/**
 * Privacy checks of the private media vault.
 */
public class PrivacyUtils {

    /** Whether the phone is locked by a PIN, pattern or password, which keeps the vault from others. */
    public static boolean isPasswordSet() {
        KeyguardManager keyguard = (KeyguardManager) BaseApp.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isKeyguardSecure();
    }
}
