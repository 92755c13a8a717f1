package com.belnofen.cleaner.ui.wifispeed.utils;

import android.content.Context;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download speed test: reads the test file for at most {@link #TEST_MILLIS} on a worker thread and reports the
 * speed in bytes per second, every {@link #UPDATE_MILLIS} while reading and once at the end. The file's URL is a
 * setting: the preference {@link #KEY_TEST_URL}, else the string resource speed_test_url.
 */
public final class SpeedTester {

    public static final String KEY_TEST_URL = "speed_test_url";
    private static final long TEST_MILLIS = 8000;
    private static final long UPDATE_MILLIS = 500;
    private static final int TIMEOUT_MILLIS = 10000;

    private SpeedTester() {
    }

    public interface SpeedListener {
        void onDownloadError();

        void onDownloadResult(long bytesPerSecond);

        void onDownloadSpeedUpdate(long bytesPerSecond);
    }

    public static void measureAsync(final SpeedListener listener) {
        Context context = BaseApp.getContext();
        final String url = AppPreferences.getInstance().getStringOrDefault(KEY_TEST_URL,
                context.getString(R.string.speed_test_url));
        new Thread(() -> measure(url, listener)).start();
    }

    static void measure(String url, SpeedListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setUseCaches(false);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                listener.onDownloadError();
                return;
            }
            long start = System.currentTimeMillis();
            long lastUpdate = start;
            long now = start;
            long bytes = 0;
            byte[] buffer = new byte[16 * 1024];
            try (InputStream in = connection.getInputStream()) {
                int count;
                while (now - start < TEST_MILLIS && (count = in.read(buffer)) != -1) {
                    bytes += count;
                    now = System.currentTimeMillis();
                    if (now - lastUpdate >= UPDATE_MILLIS) {
                        listener.onDownloadSpeedUpdate(speed(bytes, now - start));
                        lastUpdate = now;
                    }
                }
            }
            listener.onDownloadResult(speed(bytes, System.currentTimeMillis() - start));
        } catch (IOException | RuntimeException e) {
            listener.onDownloadError();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static long speed(long bytes, long millis) {
        return bytes * 1000 / Math.max(millis, 1);
    }
}
