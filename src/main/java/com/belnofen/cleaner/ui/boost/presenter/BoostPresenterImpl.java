/*
 * Runs the phone boost and hands its outcome to the result page. attachView registers this object
 * as the boost listener of the singleton RunningAppScanner, and optionally as its scan listener,
 * starting a scan. loadAppList reads the apps kept in RunningAppsCache, totals the memory of the
 * checked ones, loads icons and starts the boost. When the boost finishes, that total is written
 * to AppPreferences, and buildSummaryText reads it back for openResultPage. attachView must come
 * first, because it creates the handler that the finish callbacks post through.
 */
package com.belnofen.cleaner.ui.boost.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.StringDecoder;
import com.belnofen.cleaner.data.memorymodel.AppScanListener;
import com.belnofen.cleaner.data.memorymodel.BoostListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.boost.RunningAppsCache;
import com.belnofen.cleaner.ui.boost.constract.BoostPresenter;
import com.belnofen.cleaner.ui.boost.constract.BoostView;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

import java.util.List;

public class BoostPresenterImpl implements BoostPresenter, BoostListener, AppScanListener {
    private static final String TAG = StringDecoder.decode("");
    private BoostView view;
    /**
     * Created in attachView on the main looper; onAppScanFinished and onBoostFinished post through
     * it, so they need attachView to have run.
     */
    private Handler handler;
    // Memory of the checked apps, summed in loadAppList
    private int selectedMemorySize;
    /**
     * When true, attachView also becomes the scan listener and starts a scan, so this screen scans
     * by itself.
     */
    private boolean listenOnAttach;

    public BoostPresenterImpl(boolean listenOnAttach) {
        this.listenOnAttach = listenOnAttach;
    }

    private void logStart() {
        DebugLog.debug(TAG, StringDecoder.decode(""));
    }

    @Override
    public void loadAppList(Context context) {
        // A null context returns before the boost is started.
        if (context == null) return;
        List<RunningAppInfo> list = RunningAppsCache.getInstance().getApps();
        DebugLog.debug(TAG, StringDecoder.decode("") + list.toString());
        // Reset on each call so a repeated load does not add onto the previous total.
        selectedMemorySize = 0;
        PackageManager packageManager = context.getPackageManager();
        if (!list.isEmpty()) {
            for (RunningAppInfo runningAppInfo : list) {
                // Only checked apps count; onBoostFinished multiplies by 1024, e.g. checked apps
                // of 2000 and 500 give 2500, stored as 2,560,000.
                if (runningAppInfo.checked) selectedMemorySize += runningAppInfo.memorySize;
                // Icons are loaded for every app in the list, checked or not.
                runningAppInfo.icon = runningAppInfo.getAppInfo().loadIcon(packageManager);
            }
        }
        // The whole cached list goes to the scanner; progress and finish come back through the
        // boost listener set in attachView.
        RunningAppScanner.INSTANCE.startBoost(list);
    }

    @Override
    public void detachView() {
        view = null;
    }

    /**
     * The context must be an Activity, because after starting the result page it is cast to turn
     * off the transition animation.
     */
    @Override
    public void openResultPage(Context context, boolean isFromHome) {
        if (context != null) {
            Intent intent = new Intent(context, CleanResultActivity.class);
            intent.putExtra(StringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_PHONE_BOOST);
            // The summary depends on the last boost size, so this should run after onBoostFinished
            // has stored it.
            intent.putExtra(StringDecoder.decode(""), buildSummaryText(context));
            startActivitySafely(context, intent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Builds the result message from the stored last boost size: when it is positive, a suffix, a
     * number and a unit, each with its own style, and otherwise a plain success message; a null
     * context returns the initial result unchanged.
     */
    private String buildSummaryText(Context context) {
        long freedBytes = AppPreferences.getInstance().getLastBoostSize();
        String result = "";
        if (context != null) {
            SpannableStringBuilder text = new SpannableStringBuilder();
            if (freedBytes > 0) {
                // The two parts of the split are appended separately below, with a space between
                // them, so each can carry its own span.
                String[] size = SizeFormatter.splitSize(freedBytes);
                String sizeStr = context.getResources().getString(R.string.size_cleaned_summary_suffix) + " ";
                TextAppearanceSpan textNumberAppearanceSpanBold = new TextAppearanceSpan(context, R.style.text_size_md_textPrimary_bold);
                TextAppearanceSpan textSuffixAppearanceSpan = new TextAppearanceSpan(context, R.style.text_size_md_amber_bold);
                TextAppearanceSpan textUnitAppearanceSpanBold = new TextAppearanceSpan(context, R.style.text_size_md_textPrimary_bold);
                // Each start is taken before its append, so each span covers only the piece just
                // added; e.g. a 6-character suffix gets span 0 to 6, and the number starts at 6.
                int start = text.length();
                text.append(sizeStr);
                text.setSpan(textNumberAppearanceSpanBold, start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = text.length();
                text.append(size[0]);
                text.setSpan(textSuffixAppearanceSpan, start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                start = text.length();
                text.append(" ").append(size[1]);
                text.setSpan(textUnitAppearanceSpanBold, start, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // toString returns a plain String, so the intent extra carries the text without
                // the spans.
                result = text.toString();
            } else {
                TextAppearanceSpan textSuffixAppearanceSpan = new TextAppearanceSpan(context, R.style.text_size_md_textPrimary_bold);
                text.append(context.getResources().getString(R.string.success_to_clear_junk));
                text.setSpan(textSuffixAppearanceSpan, 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                result = text.toString();
            }
        }
        return result;
    }

    @Override
    public void onAppScanFinished() {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        // The view call runs on the main thread, and view is checked when the runnable runs, so a
        // view detached meanwhile is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onKillStart();
                }
            }
        });

    }

    @Override
    public void onAppScanStart() {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        // Scan start and boost start only log; the view hears nothing about them.
        logStart();
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        DebugLog.debug(TAG, StringDecoder.decode("") + appInfo.toString());
    }

    @Override
    public void onBoostFinished() {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (appPreferences != null) {
            // The long multiplier keeps the product from overflowing int; selectedMemorySize comes
            // from the last loadAppList call.
            appPreferences.setTotalCleanedSize(appPreferences.getTotalCleanedSize() + selectedMemorySize * 1024L);
            appPreferences.setLastBoostSize(selectedMemorySize * 1024L);
        }
        handler.post(() -> {
            if (view != null) {
                view.onBoostFinished();
            }
        });
    }

    @Override
    public void onBoostInProgress(int clean, int total) {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        // Unlike the finish callbacks, both progress callbacks call the view directly on whatever
        // thread the scanner uses.
        if (view != null) {
            view.onBoostInProgress(clean, total);
        }
    }

    @Override
    public void onBoostProgress(int cleanedApp, int totalApp) {
        if (view != null) {
            view.onBoostProgress(cleanedApp, totalApp);
        }

    }

    @Override
    public void onBoostStart() {
        DebugLog.debug(TAG, StringDecoder.decode(""));
        logStart();
    }

    @Override
    public void attachView(BoostView view) {
        this.view = view;
        // A new handler is made on each attach.
        handler = new Handler(Looper.getMainLooper());
        if (listenOnAttach) {
            // The listener is set before startScan, so the scan's first callbacks already reach
            // this presenter.
            RunningAppScanner.INSTANCE.setScanListener(this);
            RunningAppScanner.INSTANCE.startScan();
        }
        // The boost listener is set whether or not listenOnAttach is true.
        RunningAppScanner.INSTANCE.setBoostListener(this);
    }

    // Logs the call through SafeDK before starting the activity
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged and then ignored.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
