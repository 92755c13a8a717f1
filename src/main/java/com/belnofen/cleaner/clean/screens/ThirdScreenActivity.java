/*
 * Displays one fixed layout as an Activity and hands every touch event to Tracker before ordinary
 * dispatch, returning the superclass result. Eleven static helpers, two printDecoded and nine
 * printNotice, each print a CleanerStringDecoder result to standard output. They read no Activity
 * fields, so they work without an instance.
 */
package com.belnofen.cleaner.clean.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;

public class ThirdScreenActivity extends Activity {
    public static void printDecoded1(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded2(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    /**
     * The printNotice helpers repeat the printDecoded form: a single decode, a single println and
     * no return value.
     */
    public static void printNotice1(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice2(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice3(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice4(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice5(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice6(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice7(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice8(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printNotice9(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is given by a literal ID; it must agree with the generated resources or
        // inflation fails.
        setContentView(2131558594);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Called before super, so the tracker records touches even when a child view consumes
        // them.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
