package com.android.remind.notification;

import com.android.remind.helper.ActivityRouter;
import com.android.remind.helper.RemindListener;

/**
 * The user's per-scene reminder switches, which the app keeps and answers through its listener (on by default).
 */
public class NotificationFilter {

    public static boolean isAllowed(String scene) {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();
        return listener == null || listener.getBoolean(scene, true);
    }
}
