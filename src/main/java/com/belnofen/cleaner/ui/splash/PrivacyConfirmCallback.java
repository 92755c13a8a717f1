package com.belnofen.cleaner.ui.splash;

import com.belnofen.cleaner.utils.PackageUtils;
import com.simple.mpsdk.listener.AdCallbackAdapter;

class PrivacyConfirmCallback extends AdCallbackAdapter {
    final PrivacyConfirmActivity activity;

    PrivacyConfirmCallback(PrivacyConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdHidden(String adName, String pos) {
        super.onAdHidden(adName, pos);
        if (!PackageUtils.isActivityGone(activity)) {
            activity.loadSecondIAD();
        }
    }

    @Override
    public void onAdCompleted(String adName, String pos) {
        super.onAdCompleted(adName, pos);
        if (!PackageUtils.isActivityGone(activity)) {
            activity.actStartScanningLayout.setClickable(false);
            activity.showScanLayout(true);
        }
    }
}
