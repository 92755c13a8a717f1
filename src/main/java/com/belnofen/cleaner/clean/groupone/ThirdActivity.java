/*
 * Sets one fixed layout when created and forwards each touch event to the Tracker hook ahead of
 * normal dispatch. Four static helpers print decoded strings without an instance.
 */
package com.belnofen.cleaner.clean.groupone;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;

public class ThirdActivity extends Activity {
    public static void printFirst(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }

    public static void printSecond(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }

    public static void printThird(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }

    public static void printFourth(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The integer is the layout resource ID passed to setContentView(int). Calling it after
        // super.onCreate keeps the base activity setup complete before views are inflated.
        setContentView(2131558609);
    }

    // Report the touch event to the analytics tracker before normal dispatch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
