package com.belnofen.cleaner.ui.featureguide;

import android.app.Activity;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.ui.featureguide.feature.FeatureGuideActivity;
import com.belnofen.cleaner.utils.PermissionUtils;

/**
 * Whether leaving the main screen first shows the guide to the notification cleaner: at most once a session,
 * while notification access is off and no clean result has already shown its feature guides.
 */
public class FeatureGuideManager {
    private static final FeatureGuideManager instance = new FeatureGuideManager();

    public boolean switchOn = true;
    public boolean guideShown;

    public static FeatureGuideManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return switchOn && !guideShown && !PermissionUtils.isNotificationListenerEnabled(BaseApp.getContext());
    }

    public void showGuide(Activity activity) {
        guideShown = true;
        activity.startActivity(FeatureGuideActivity.newNotificationGuideIntent(activity, "",
                FeatureGuideActivity.CLEAN_MODE_JUNK_CLEAN));
    }
}
