package com.android.remind.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.android.remind.activity.OCAppInstallActivity;
import com.android.remind.activity.OCAppUninstallActivity;

/**
 * Hears apps being installed and removed (not updated) and, with reminders enabled and the prompts not switched off
 * in them, shows the "scan the new app" or "clean what it left" reminder through {@link RemindNotifier}.
 */
public class AppUninstallManager extends BroadcastReceiver {

    /** The package just installed or removed, which the prompts name. */
    public static String TARGET_PACKAGE = "";

    private static AppUninstallManager receiver;

    /**
     * Starts listening; the app calls it once at start.
     */
    public static synchronized void register(Context context) {
        if (receiver == null) {
            receiver = new AppUninstallManager();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getData() == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        boolean installed = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        if (!installed && !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName) || packageName.equals(context.getPackageName())
                || !RemindConfig.isRemindEnabled()
                || !SettingsStore.getInstance().getBoolean("UNINSTALL_TODAY_SHOW", true)) {
            return;
        }
        TARGET_PACKAGE = packageName;
        Intent prompt = new Intent(context, installed ? OCAppInstallActivity.class : OCAppUninstallActivity.class);
        prompt.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RemindNotifier.getInstance().launch(context, installed ? "install_dialog" : "uninstall_dialog", prompt);
    }
}
