/*
 * Tracks battery state and battery-usage data for the saver screens, and announces changes on the
 * default EventBus. init keeps the application context, registers this singleton on the bus,
 * builds the BatteryInfo and registers a battery broadcast receiver. The receiver turns each
 * broadcast into a SaverCounts that it posts back to onEvent. onEvent opens a 15-minute refresh
 * window, posting RefreshEvent about every minute, when a plugged battery reaches 100%, and closes
 * the window on unplug. scheduleSample and the two AsyncTasks recompute items and the power figure
 * and post DataChangedEvent; init must run first, because they rely on batteryInfo.
 */
package com.belnofen.cleaner.ui.saver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.android.internal.os.PowerProfile;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.ReflectUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.thread.ThreadHelper;

import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PowerMonitor extends PhoneStateListener {
    private static final String TAG = CleanerStringDecoder.decode("");
    private static PowerMonitor instance;
    private Context context;

    /**
     * Last result of computePower, set by sampleRunnable and by PowerComputeTask.
     */
    private double power;
    /**
     * The two AsyncTasks reschedule themselves every 30 minutes only while this is true.
     */
    private boolean refreshEnabled = false;
    /**
     * Guarded by this instance's monitor: sampleRunnable, BatteryRefreshTask and getItems all
     * synchronize on PowerMonitor.this.
     */
    private List<BatteryUsageEntry> items;
    /**
     * Previous SaverCounts seen by onEvent; null until the first battery broadcast, and read by
     * getPercent, getPlugged and isActive.
     */
    private SaverCounts batteryState;
    /**
     * Start of the current refresh window in ms; 0 means no window is open, which makes
     * getRemainingSeconds return 0.
     */
    private long lastRefreshTime = 0;
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().post(new RefreshEvent());
            // Reposts itself every 60 s while the window lasts, so events go out at about 0, 60,
            // …, 900 s and stop once the remainder reads 0; removing first keeps only one pending
            // copy.
            if (getRemainingSeconds() > 0) {
                ThreadHelper.removeCallback(refreshRunnable);
                ThreadHelper.postDelayed(refreshRunnable, 60 * 1000);
            }
        }
    };

    private Runnable powerRunnable = new Runnable() {
        @Override
        public void run() {
            // A failure to start the task is swallowed, and since onPostExecute then never runs,
            // no repeat gets scheduled from it.
            try {
                new PowerComputeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }
        }
    };
    private Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                new BatteryRefreshTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
            }
        }
    };
    private Runnable sampleRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                long time = System.currentTimeMillis();
                synchronized (PowerMonitor.this) {
                    power = computePower();
                    items = batteryInfo.getUsageEntries();
                }
                DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + (System.currentTimeMillis() - time) + CleanerStringDecoder.decode(""));
                // Posted after the lock is released, so subscribers calling getItems don't wait on
                // this sample.
                EventBus.getDefault().post(new DataChangedEvent());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Invokes a reflectively found static method that takes a name, a name array and a long array,
     * then derives a ratio from the longs; any exception along the way yields 0.
     */
    private static double computePower() {
        try {
            String clsName = CleanerStringDecoder.decode("");
            String methodName = CleanerStringDecoder.decode("");
            Method method = ReflectUtils.findMethod(clsName, methodName, String.class, String[].class, long[].class);
            String itemName[] = {
                    CleanerStringDecoder.decode(""),
                    CleanerStringDecoder.decode(""),
                    CleanerStringDecoder.decode(""),
                    CleanerStringDecoder.decode(""),
            };
            long values[] = {30, -30, 0, 0};
            // The reflective call fills the values array in place
            method.invoke(null, CleanerStringDecoder.decode(""), itemName, values);
            for (int i = 0; i < values.length; i++) {
                DebugLog.debug(TAG, CleanerStringDecoder.decode("") + i + CleanerStringDecoder.decode("") + values[i]);
            }
            // Sum of the last three values over the first; if the call left the seeds unchanged
            // this is (-30 + 0 + 0) / 30 = -1.0, and the 1.0 factor forces double division.
            return 1.0 * (values[1] + values[2] + values[3]) / values[0];
        } catch (Exception e) {
            return 0;
        }
    }

    private PowerMonitor() {
    }

    public static PowerMonitor getInstance() {
        if (instance == null) {
            instance = new PowerMonitor();
        }
        return instance;
    }

    private BatteryInfo batteryInfo;

    /**
     * The timestamp is set before posting, so refreshRunnable sees a positive remainder (900 s at
     * first) and keeps rescheduling.
     */
    private void startRefresh() {
        lastRefreshTime = System.currentTimeMillis();
        ThreadHelper.post(refreshRunnable);
    }

    /**
     * Drops a pending repost and zeroes the timestamp; a run already under way then sees 0
     * remaining and does not reschedule.
     */
    private void stopRefresh() {
        ThreadHelper.removeCallback(refreshRunnable);
        lastRefreshTime = 0;
    }

    public synchronized List<BatteryUsageEntry> getItems() {
        return items;
    }

    public void scheduleSample() {
        // Removing any pending sample first means repeated calls before it runs leave just one
        // sample queued.
        ThreadHelper.removeCallback(sampleRunnable);
        ThreadHelper.post(sampleRunnable);
    }

    public int getPercent() {
        // Integer percent from level over scale, truncated: level 25 of scale 50 gives 50; 0
        // before the first broadcast.
        return batteryState != null ? (int) (batteryState.level / (float) batteryState.scale * 100) : 0;
    }

    public int getPlugged() {
        return batteryState != null ? batteryState.plugged : 0;
    }

    public int getRemainingSeconds() {

        // With a 900 s window, 120 s after startRefresh this gives 780; past 900 s the negative
        // value is clamped to 0.
        if (lastRefreshTime == 0) {
            return 0;
        }
        long remainingSeconds = 900L - (System.currentTimeMillis() - lastRefreshTime) / 1000;
        return remainingSeconds >= 0 ? (int) remainingSeconds : 0;
    }

    public boolean isActive() {
        // Any nonzero plug value counts as active; this reads the previous broadcast, not an
        // incoming one.
        return getPlugged() != 0;
    }

    /**
     * batteryState keeps the previous broadcast until the final assignment, so getPercent and
     * isActive compare old with new; when PowerComputeTask reposts that same object, old and new
     * match and no branch fires.
     */
    @Subscribe
    public void onEvent(SaverCounts event) {
        if (batteryState != null) {
            int oldPercent = getPercent();
            int percent = (int) (event.level / (float) event.scale * 100);
            if (isActive() || event.plugged != 0) {
                if (isActive()) {
                    int plugged = event.plugged;
                }
            }
            // Three transitions: plugging in while already at 100% opens the window, unplugging
            // closes it, and reaching 100% while plugged opens it.
            if (!isActive() && event.plugged != 0 && percent == 100) {
                DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
                startRefresh();
            } else if (isActive() && event.plugged == 0) {
                stopRefresh();
            } else if (isActive() && oldPercent != 100 && percent == 100) {
                DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
                startRefresh();
            }
        } else {
            // First broadcast: with nothing to compare against, a plugged battery already at 100%
            // opens the window.
            int percent = (int) (event.level / (float) event.scale * 100);
            if (event.plugged != 0 && percent == 100) {
                DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
                startRefresh();
            }
        }
        batteryState = event;
    }

    private class BatteryRefreshTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            // Lowers the pool thread's priority so the usage scan competes less with the UI.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            try {
                synchronized (PowerMonitor.this) {
                    items = batteryInfo.getUsageEntries();
                }
                return true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + result);
            // onPostExecute runs on the main thread, so DataChangedEvent is posted from there;
            // nothing is posted after a failed refresh.
            if (result) {
                EventBus.getDefault().post(new DataChangedEvent());
            }
            // Removing before requeueing keeps at most one pending repeat, 30 minutes out.
            if (refreshEnabled) {
                ThreadHelper.removeCallback(batteryRunnable);
                ThreadHelper.postDelayed(batteryRunnable, 30 * 60 * 1000);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        }
    }

    private class PowerComputeTask extends AsyncTask<Void, Void, Double> {
        @Override
        protected Double doInBackground(Void... params) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return computePower();
        }

        @Override
        protected void onPostExecute(Double result) {
            super.onPostExecute(result);
            // Set on the main thread; the last SaverCounts is then reposted so subscribers can
            // redraw, and onEvent treats it as no change.
            power = result;
            if (batteryState != null) {
                EventBus.getDefault().post(batteryState);
            }
            if (refreshEnabled) {
                ThreadHelper.removeCallback(powerRunnable);
                ThreadHelper.postDelayed(powerRunnable, 30 * 60 * 1000);
            }
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        super.onSignalStrengthsChanged(signalStrength);
        int strength = signalStrength.getGsmSignalStrength();
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + strength);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int lv = signalStrength.getLevel();//23
        }
    }

    public void init(Context context) {
        // The application context is kept so this long-lived singleton holds no Activity; onReady
        // registers its receiver on it.
        this.context = context.getApplicationContext();
        BatteryManager batteryManager = (BatteryManager) this.context.getSystemService(CleanerStringDecoder.decode(""));
        new PowerProfile(this.context);
        TelephonyManager tm = (TelephonyManager) this.context.getSystemService(CleanerStringDecoder.decode(""));
        PowerManager pm = (PowerManager) this.context.getSystemService(CleanerStringDecoder.decode(""));
        if (!EventBus.getDefault().isRegistered(this)) { // one process may create the Application more than once (tests)
            EventBus.getDefault().register(this);
        }
        // Must be set before scheduleSample or BatteryRefreshTask runs, since both call
        // batteryInfo.getUsageEntries().
        batteryInfo = new BatteryInfo(context);
        // Comes after the EventBus registration because the battery broadcast is sticky: its
        // current value arrives soon after registering, and onEvent must already be subscribed to
        // get it.
        onReady();
    }

    // Battery level, plug state and scale from the battery broadcast, as SaverCounts
    public void onReady() {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                SaverCounts counts = new SaverCounts();
                // Missing extras default to level 0, unplugged and scale 100, which reads as 0%.
                counts.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                counts.plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                counts.scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                EventBus.getDefault().post(counts);
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
}
