/*
 * Listens to ad events for a PrivacyConfirmActivity. Once an ad is shown it calls loadSecondIAD,
 * and once it is dismissed it makes the start-scanning layout unclickable and shows the scan
 * layout; each step is skipped if the activity is gone.
 */
package com.belnofen.cleaner.ui.splash;

import com.belnofen.cleaner.utils.PackageUtils;
import com.simple.mpsdk.listener.AdCallbackAdapter;

class PrivacyConfirmCallback extends AdCallbackAdapter {
    final PrivacyConfirmActivity activity;

    PrivacyConfirmCallback(PrivacyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdShown(String adName, String pos) {
        super.onAdShown(adName, pos);
        if (!PackageUtils.isActivityGone(activity)) {
            activity.loadSecondIAD();
        }
    }

    @Override
    public void onAdDismissed(String adName, String pos) {
        super.onAdDismissed(adName, pos);
        if (!PackageUtils.isActivityGone(activity)) {
            activity.actStartScanningLayout.setClickable(false);
            activity.showScanLayout(true);
        }
    }
}
