/*
 * Displays one layout as an Activity and passes each touch event to Tracker before regular
 * dispatch. Nine static helpers, six printDecoded and three printNotice, each print a
 * CleanerStringDecoder result to standard output without touching Activity state.
 */
package com.belnofen.cleaner.clean.screens;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;

public class FirstScreenActivity extends Activity {
    public static void printDecoded1(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded2(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded3(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded4(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded5(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    public static void printDecoded6(String[] args) {
        System.out.println(CleanerStringDecoder.decode(""));
    }
    /**
     * Same form as the printDecoded helpers: one decode and one println, returning nothing.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The framework requires this superclass call, and skipping it throws.
        super.onCreate(savedInstanceState);
        setContentView(2131558592);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The touch is only observed here; handling is decided by the superclass call that
        // follows.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
