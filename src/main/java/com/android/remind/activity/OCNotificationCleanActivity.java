/*
 * Opened from reminder notifications, it cancels the notification given by the notifyID extra,
 * reports the tap through RemindNotifier, and finishes without setting any content.
 */
package com.android.remind.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.android.remind.helper.RemindNotifier;
import com.bytedance.applog.tracker.Tracker;

public class OCNotificationCleanActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int notifyId = 0;
        if (getIntent() != null) {
            notifyId = getIntent().getIntExtra("notifyID", -1);
        }
        // Only positive ids are cancelled. A missing extra gives -1 and a null intent leaves 0,
        // and both are skipped.
        if (notifyId > 0) {
            NotificationManagerCompat.from(this).cancel(notifyId);
        }

        String sceneType = "";
        if (getIntent() != null) {
            sceneType = getIntent().getStringExtra("intent_goto");
        }

        boolean isCancel = false;
        if (getIntent() != null) {
            isCancel = getIntent().getBooleanExtra("KEY_IS_CANCEL", false);
        }

        // A missing intent_goto passes a null scene, and a missing KEY_IS_CANCEL is reported as a
        // click.
        RemindNotifier.getInstance().reportNotificationAction(this, sceneType, isCancel);
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches go to Tracker before normal dispatch.
        Tracker.dispatchTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }
}
