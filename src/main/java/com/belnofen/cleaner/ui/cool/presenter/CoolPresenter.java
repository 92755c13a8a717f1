/*
 * Runs the CPU-cooling flow between RunningAppScanner, RunningAppsCache, CoolManager and a
 * CoolScanBoostView. attachView registers this object as both scan and boost listener, empties the
 * cache, starts a scan and records the starting temperature. Each scanned app is added to the
 * cache, and stopBoost later hands the cached apps to the scanner's boost. Scan-start, boost-start
 * and boost-finish events are posted to the main looper before reaching the view, while
 * scan-finish is forwarded on the calling thread. showResult opens CleanResultActivity with text
 * that compares the recorded temperature with a fresh reading.
 */
package com.belnofen.cleaner.ui.cool.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.StringDecoder;
import com.belnofen.cleaner.data.memorymodel.AppScanListener;
import com.belnofen.cleaner.data.memorymodel.BoostListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.boost.RunningAppsCache;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.cool.CoolManager;
import com.belnofen.cleaner.ui.cool.constract.CoolActionsView;
import com.belnofen.cleaner.ui.cool.constract.CoolScanBoostView;
import com.belnofen.cleaner.utils.TemperatureUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

public class CoolPresenter implements CoolActionsView, BoostListener, AppScanListener {
    private static final String logTag = StringDecoder.decode("");
    private Handler handler;
    /**
     * Overwritten from CoolManager each time the result text is built, so it holds the last
     * reading used for a result.
     */
    public float currentTemp;
    private CoolScanBoostView view;
    public static float initialTemp; // read on attach, kept for the fresh presenter that BoostNavigator shows the result with

    // Builds the result text from the difference between the initial and the current reading.
    private String buildResultText(Context context) {
        // Returns null for a null context; showResult checks the context first, so it never passes
        // a null one.
        if (context == null) {
            return null;
        }
        this.currentTemp = CoolManager.getInstance().getCurrentTemp();
        // Example: initial 45.0 and current 41.5 give 3.5, which takes the cooled branch; any
        // current reading at or above the initial one takes the already-cool branch.
        float cooled = this.initialTemp - this.currentTemp;
        TextAppearanceSpan labelSpan = new TextAppearanceSpan(context, R.style.CleanBoostLabelText);
        TextAppearanceSpan valueSpan = new TextAppearanceSpan(context, R.style.CleanBoostValueText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (cooled > 0.0f) {
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append(context.getString(R.string.mini_cooled));
            spannableStringBuilder.setSpan(labelSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            length = spannableStringBuilder.length();
            spannableStringBuilder.append(TemperatureUtils.formatTemperature(context, cooled, true));
            spannableStringBuilder.setSpan(valueSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            int length = spannableStringBuilder.length();
            spannableStringBuilder.append(context.getString(R.string.cpu_already_cool));
            spannableStringBuilder.setSpan(labelSpan, length, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // toString returns plain text, so the styling spans set above are not part of the returned
        // value.
        return spannableStringBuilder.toString();
    }

    @Override
    public void onBoostProgress(int boostSize, int size) {
    }

    @Override
    public void stopBoost(Context context) {
        DebugLog.debug(logTag, StringDecoder.decode(""));
        // Boosts whatever onAppScanning collected into the cache since attachView last cleared it.
        RunningAppScanner.INSTANCE.startBoost(RunningAppsCache.getInstance().getApps());
    }

    @Override
    public void showResult(Context context) {
        if (context != null) {
            // The cool time is recorded before the result screen is launched, even when the launch
            // itself does nothing.
            AppPreferences.getInstance().markCoolTime();
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_CPU_COOLER);
            // The text is computed now, so it reflects the temperature at the moment the result is
            // shown rather than when the boost finished.
            intent.putExtra(StringDecoder.decode(""), buildResultText(context));
            startActivitySafely(context, intent);
        }
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void onAppScanFinished() {
        // Unlike the other view callbacks, this one is not posted through the handler, so the view
        // runs on whatever thread the scanner reports from.
        if (this.view != null) {
            this.view.onAppScanFinished();
        }
    }

    @Override
    public void onAppScanStart() {
        // attachView creates the handler, so it must run before the scanner reports; the view is
        // checked inside run because it may be detached before the post executes.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (CoolPresenter.this.view != null) {
                    CoolPresenter.this.view.onAppScanStart();
                }
            }
        });
    }

    @Override
    public void onAppScanning(RunningAppInfo runningAppInfo) {
        RunningAppsCache.getInstance().addApp(runningAppInfo);
    }

    @Override
    public void onBoostFinished() {
        DebugLog.debug(logTag, StringDecoder.decode(""));
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (CoolPresenter.this.view != null) {
                    CoolPresenter.this.view.onBoostFinished();
                }
            }
        });
    }

    @Override
    public void onBoostInProgress(int boostSize, int size) {
        DebugLog.debug(logTag, StringDecoder.decode(""));
    }

    @Override
    public void onBoostStart() {
        DebugLog.debug(logTag, StringDecoder.decode(""));
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (CoolPresenter.this.view != null) {
                    CoolPresenter.this.view.onBoostStart();
                }
            }
        });
    }

    @Override
    public void attachView(CoolScanBoostView coolScanBoostView) {
        this.view = coolScanBoostView;
        // The handler is bound to the main looper so posted view updates run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        // Listeners are set before startScan, so the first scan callbacks are not lost.
        RunningAppScanner.INSTANCE.setScanListener(this);
        RunningAppScanner.INSTANCE.setBoostListener(this);
        // Clearing before the scan keeps apps from an earlier session out of the next boost.
        RunningAppsCache.getInstance().clearApps();
        RunningAppScanner.INSTANCE.startScan();
        this.initialTemp = CoolManager.getInstance().getCurrentTemp();
    }

    // Logs the call, then starts the activity; a null intent is ignored.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
