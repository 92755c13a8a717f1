/*
 * Offers three places to run work: a cached thread pool that grows as needed, one background
 * HandlerThread, and the main looper. The static initializer creates both handlers and starts the
 * worker thread when the class loads, so every static method can post immediately. post,
 * postDelayed and removeCallback act only on the worker queue, while postDelayedOnMain uses the
 * main queue.
 */
package com.belnofen.cleaner.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.belnofen.cleaner.CleanerStringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    static Handler.Callback workerCallback;
    private static HandlerThread workerThread;
    private static Handler workerHandler;
    private static Handler mainHandler;

    public static void execute(@NonNull Runnable runnable) {
        executor.execute(runnable);
    }

    public ThreadHelper() {
    }

    public static ThreadHelper newInstance() {
        return new ThreadHelper();
    }
    public static void postDelayedOnMain(@NonNull final Runnable runnable, long delay) {
        mainHandler.postDelayed(runnable, delay);
    }
    public static void post(@NonNull final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(@NonNull final Runnable runnable, long delay) {
        workerHandler.postDelayed(runnable, delay);
    }
    public static void removeCallback(@NonNull final Runnable runnable) {
        workerHandler.removeCallbacks(runnable);
    }


    static {
        new HashMap<>();
        new HashMap<>();
        new ArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        // Returning false lets the handler fall through to its own handleMessage; posted Runnables
        // bypass this callback entirely.
        workerCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int what = msg.what;
                return false;
            }
        };
        // Passes 10 as the thread priority; start must come before getLooper, which waits until
        // the running thread has its looper ready.
        workerThread = new HandlerThread(CleanerStringDecoder.decode(""), 10);
        workerThread.start();
        workerHandler = new LooperHandler(workerThread.getLooper(), workerCallback);

    }
    static class LooperHandler extends Handler {
        public LooperHandler(Looper looper, Handler.Callback callback) {
            super(looper, callback);
        }
    }
}
