/*
 * Runs a boost over the apps chosen in SaverSelection through RunningAppScanner and reports on it.
 * attachView registers this presenter as the scanner's boost listener and creates a main-thread
 * handler, so it must come before startBoost. Start and finish callbacks are re-posted to the main
 * thread and forwarded to the view if it is still attached. showResult records the saver time and
 * opens CleanResultActivity in battery-saver mode with a summary text.
 */
package com.belnofen.cleaner.ui.saver.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.memorymodel.BoostListener;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.saver.SaverSelection;
import com.belnofen.cleaner.ui.saver.constract.BoostPresenter;
import com.belnofen.cleaner.ui.saver.constract.BoostView;
import com.belnofen.cleaner.utils.log.DebugLog;

public class BoostPresenterImpl implements BoostPresenter, BoostListener {
    private static final String TAG = CleanerStringDecoder.decode("");
    private BoostView view;
    private Handler handler;


    /**
     * Returns null for a null context. With a positive count, e.g. 3, the text is the prefix
     * string, then "3", then the postfix string; with 0 it is the no-boost string. toString()
     * keeps only the characters, so the spans set here don't travel with the returned String.
     */
    private String buildResultText(Context context) {
        final int boosted = SaverSelection.getSelectedCount();
        String releasedCharSequence = null;
        if (context != null) {
            String resFormat;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (boosted > 0) {
                TextAppearanceSpan boostedWrapper = new TextAppearanceSpan(context, R.style.ResultBoldTextSpan);
                TextAppearanceSpan normalWrapper = new TextAppearanceSpan(context, R.style.ResultNormalTextSpan);
                // A span object can be attached to a Spannable only once, because setting it again
                // moves it, so the postfix needs its own instance instead of reusing
                // normalWrapper.
                TextAppearanceSpan normalWrapper1 = new TextAppearanceSpan(context, R.style.ResultNormalTextSpan);
                int sliceStart = builder.length();
                builder.append(context.getString(R.string.saver_boosted_with_prefix));
                // With SPAN_INCLUSIVE_EXCLUSIVE, text appended at the end of a slice falls outside
                // its span, so each following slice gets only its own style.
                builder.setSpan(normalWrapper, sliceStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sliceStart = builder.length();
                builder.append(String.valueOf(boosted));
                builder.setSpan(boostedWrapper, sliceStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sliceStart = builder.length();
                builder.append(context.getString(R.string.saver_boosted_with_postfix));
                builder.setSpan(normalWrapper1, sliceStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                resFormat = builder.toString();
            } else {
                TextAppearanceSpan normalWrapper = new TextAppearanceSpan(context, R.style.ResultNormalTextSpan);
                int sliceStart = builder.length();
                builder.append(context.getString(R.string.saver_result_noboost));
                builder.setSpan(normalWrapper, sliceStart, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                resFormat = builder.toString();
            }
            releasedCharSequence = resFormat;
        }
        return releasedCharSequence;
    }

    @Override
    public void startBoost(Context context) {
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        // Progress and completion come back through the BoostListener set in attachView, so
        // attachView must have run for the view to hear them.
        RunningAppScanner.INSTANCE.startBoost(SaverSelection.getSelectedApps());
    }

    @Override
    public void showResult(Context context) {
        // A null context launches nothing and marks no time; otherwise the extras carry the
        // battery-saver mode and the plain result text.
        if (context != null) {
            AppPreferences.getInstance().markSaverTime();
            Intent i = new Intent(context, CleanResultActivity.class);
            i.putExtra(CleanerStringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_BATTERY_SAVER);
            i.putExtra(CleanerStringDecoder.decode(""), buildResultText(context));
            context.startActivity(i);
        }
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void attachView(BoostView view) {
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
        RunningAppScanner.INSTANCE.setBoostListener(this);
    }

    @Override
    public void onBoostFinished() {
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        // The handler moves the view call onto the main thread, and the null check at run time
        // skips a view detached in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(view != null) {
                    view.onBoostFinished();
                }
            }
        });
    }

    @Override
    public void onBoostInProgress(int current, int total) {
        // Progress is only logged; the view hears only start and finish.
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
    }

    @Override
    public void onBoostProgress(int current, int total) {
    }

    @Override
    public void onBoostStart() {
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The selection is read when this runs on the main thread, not when the callback
                // fired.
                int count = SaverSelection.getSelectedApps().size();
                // Caps the count at 5: 8 selected apps report 5, 6 report 5, and 4 report 4.
                count = count >= 6 ? 5 : count;
                if (view != null) {
                    view.onBoostStart(count);
                }
            }
        });
    }
}
