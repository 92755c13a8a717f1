/*
 * Sends log messages to the listener registered with `ActivityRouter.INSTANCE`, discarding them
 * when none is set.
 */
package com.android.remind.util;

import com.android.remind.helper.ActivityRouter;
import com.android.remind.helper.RemindListener;

public class LogUtil {
    public static void log(String message) {
        RemindListener listener = ActivityRouter.INSTANCE.getListener();
        if (listener != null) {
            listener.log(message);
        }
    }
}
