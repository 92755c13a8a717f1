// Stand-in for ByteDance AppLog's auto-track instrumentation (com.bytedance.applog.tracker.Tracker), which a
// build plug-in inserts into click, check, fragment and touch handlers. It records nothing.
package com.bytedance.applog.tracker;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

public final class Tracker {

    private Tracker() {
    }

    public static void onClick(View view) {
    }

    public static void onClick(DialogInterface dialog, int which) {
    }

    public static void onCheckedChanged(CompoundButton button, boolean checked) {
    }

    public static void onHiddenChanged(Fragment fragment, boolean hidden) {
    }

    public static void onPause(Fragment fragment) {
    }

    public static void onResume(Fragment fragment) {
    }

    public static void setUserVisibleHint(Fragment fragment, boolean visible) {
    }

    public static void dispatchTouchEvent(MotionEvent event) {
    }
}
