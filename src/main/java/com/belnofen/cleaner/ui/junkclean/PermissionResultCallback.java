package com.belnofen.cleaner.ui.junkclean;

import com.belnofen.cleaner.utils.PermissionHelper;

/** Once the all-files access request is answered, the junk clean screen starts (or ends) its scan on resume. */
public class PermissionResultCallback extends PermissionHelper.ResultCallback {
    private final JunkCleanActivity activity;

    public PermissionResultCallback(JunkCleanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean granted) {
        super.onResult(granted);
        activity.mStartScan = true;
    }
}
