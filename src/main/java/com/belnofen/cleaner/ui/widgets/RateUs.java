/*
 * Shows a star-rating dialog and routes the chosen rating. Five stars starts an intent whose URI
 * is built from this app's package name, and one to four stars opens a chooser for a second
 * intent. Every path through gotoRate stores a preference so showRateUsDialogIfMeetsConditions
 * stops offering the dialog. RemoteConfig picks one of two layouts in onCreateView, and that
 * choice also decides whether a rating acts at once or waits for a submit button, and which
 * animation plays. The class also keeps counters in shared preferences that callers can check
 * before showing it.
 */
package com.belnofen.cleaner.ui.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

/*questionnaire*/
public class RateUs extends DialogFragment  {
    /**
     * The keys name PrefsHelper entries: NOT_SHOW_AGAIN is written by gotoRate and setNotShowAgain
     * and read by showRateUsDialogIfMeetsConditions, OPEN_APP_TIMES is used by addAppOpenTimes,
     * and NOTIFICATION_CLEAN_TIMES by isNotifClean3Times.
     */
    public static final String TAG = CleanerStringDecoder.decode("");
    public static final String PREFS_NAME = CleanerStringDecoder.decode("");
    public static final String PREFS_KEY_NOTIFICATION_CLEAN_TIMES = CleanerStringDecoder.decode("");
    public static final String PREFS_KEY_OPEN_APP_TIMES = CleanerStringDecoder.decode("");
    public static final String PREFS_KEY_NOT_SHOW_AGAIN = CleanerStringDecoder.decode("");
    public static final String PREFS_KEY_NOT_SHOW_WHEN_EXIT = CleanerStringDecoder.decode("");
    /**
     * Star count whose animation plays as soon as the new layout appears, so that dialog opens on
     * the four-star animation before the user touches anything.
     */
    private static final int COUNT_WHEN_DIALOG_SHOW = 4;
    private LottieAnimationView animView;

    private CustomRatingBar ratingBar;
    private ImageView ivCancel;
    /**
     * Last rating reported by the rating bar. It stays 0 until the user picks one, which is why
     * the submit handler accepts only 1 to 5 and why the cancel event can report 0.
     */
    private int selectPosition;
    /**
     * Set each time the view is created from RemoteConfig. It decides the layout, how rating
     * changes are handled and which event name gotoRate logs.
     */
    private boolean isShowNewDialog;
    /**
     * Assigned only when the new layout is used; in the old layout it stays null, which the rating
     * listener checks before enabling it.
     */
    private TextView tvSubmit;

    /**
     * Creates the dialog with an empty arguments bundle; nothing in this class reads the
     * arguments.
     */
    public static RateUs newInstance() {
        RateUs fragment = new RateUs();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the no-title window and
        // questionnaire theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.questionnaire_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate;
        isShowNewDialog = RemoteConfig.isOptionEnabled();
        if (isShowNewDialog) {
            inflate = inflater.inflate(R.layout.dialog_questionnaire_new, container, false);
        } else {
            inflate = inflater.inflate(R.layout.dialog_questionnaire, container, false);
        }
        ratingBar = inflate.findViewById(R.id.rating_bar);
        ivCancel = inflate.findViewById(R.id.iv_cancel);
        // Cancel reports the current selectPosition (0 if nothing was chosen) and dismisses
        // without going through gotoRate, so the not-show-again flag is left unset and the dialog
        // can be offered again.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                StatisticsReporter.logEventPair(getContext(), CleanerStringDecoder.decode(""), selectPosition + "");
                getDialog().dismiss();
            }
        });
        ratingBar.setOnRatingChangeListener(new CustomRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(int ratingCount) {
                Log.d(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + ratingCount);
                selectPosition = ratingCount;

                // New layout: a rating only enables submit and previews the matching animation.
                // Old layout: the first rating is final and goes straight to gotoRate, which
                // dismisses the dialog.
                if (isShowNewDialog) {
                    if (tvSubmit != null) {
                        tvSubmit.setEnabled(true);
                    }
                    showRatingAnim(ratingCount);
                } else {
                    gotoRate(ratingCount);
                }

            }
        });
        // Plays the four-star preview at once and keeps submit disabled until the rating listener
        // reports a choice.
        if (isShowNewDialog) {
            animView = inflate.findViewById(R.id.anim_view);
            showRatingAnim(COUNT_WHEN_DIALOG_SHOW);

            tvSubmit = inflate.findViewById(R.id.tv_submit);
            if (tvSubmit != null) {
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tracker.onClick(v);
                        // Ignores taps before any rating (selectPosition 0) or with a value
                        // outside the five stars.
                        if (selectPosition > 0 && selectPosition <= 5) {
                            gotoRate(selectPosition);
                        }
                    }
                });
            }
            tvSubmit.setEnabled(false);
        } else {
            // The old layout instead runs the sweeping star animation on the rating bar.
            startAnim();
        }
        // Logged each time the dialog's view is built.
        StatisticsReporter.onNamedEvent(getContext(),CleanerStringDecoder.decode(""));
        return inflate;
    }

    /**
     * Handles a rating of one to four stars.
     *
     * @param rating the selected rating
     */
    private void onNotFiveStars(int rating) {
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + rating);
        setNotShowAgain();
        // Builds an intent from a decoded action and a URI made of a scheme and a scheme-specific
        // part. It is then wrapped in a chooser titled by the email_chooser_title string so the
        // user picks the app that handles it.
        Intent intent = new Intent(CleanerStringDecoder.decode(""), Uri.fromParts(
                CleanerStringDecoder.decode(""),
                CleanerStringDecoder.decode(""), null));
        startActivitySafely(getContext(),
                Intent.createChooser(intent, getContext().getResources().
                        getString(R.string.email_chooser_title)));
    }

    /**
     * Loads the Lottie file named by prefix, star count and suffix and plays it once. Out-of-range
     * counts are wrapped back into range: 7 gives 7 % 5 = 2, plus one, so the three-star file, and
     * 0 gives the one-star file.
     */
    private void showRatingAnim(int ratingCount) {
        if (ratingCount < 1 || ratingCount > 5) {
            int remainder = ratingCount % 5;
            ratingCount = remainder + 1;
        }
        try {
            StringBuffer fileName = new StringBuffer(CleanerStringDecoder.decode(""));
            fileName.append(ratingCount);
            fileName.append(CleanerStringDecoder.decode(""));
            String fileNameString = fileName.toString();
            // Skips playback when there is no animation view (old layout) or PackageUtils reports
            // the host activity gone. Any exception while loading the file is caught and ignored,
            // leaving the current animation in place.
            if (animView != null && !PackageUtils.isActivityGone(getActivity())) {
                animView.setAnimation(fileNameString);
                animView.setRepeatCount(0);
                animView.playAnimation();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shared end point for both layouts. It records in AppPreferences that the rating was shown,
     * sends 1 to 4 stars to onNotFiveStars and 5 to onFiveStars, and logs the rating under a
     * layout-specific event. It then dismisses the dialog and sets the not-show-again flag. A
     * value outside 1 to 5 skips the routing but still logs, dismisses and sets the flag.
     */
    private void gotoRate(int ratingCount) {

        AppPreferences.getInstance().setRateUsShown();
        switch (ratingCount) {
            case 1:
                onNotFiveStars(ratingCount);
                break;
            case 2:

                onNotFiveStars(ratingCount);
                break;
            case 3:
                onNotFiveStars(ratingCount);
                break;
            case 4:
                onNotFiveStars(ratingCount);
                break;
            case 5:
                onFiveStars();
                break;
            default:
                break;
        }
        if (isShowNewDialog) {
            StatisticsReporter.logEventPair(getContext(), CleanerStringDecoder.decode(""), ratingCount + "");
        } else {
            StatisticsReporter.logEventPair(getContext(), CleanerStringDecoder.decode(""), ratingCount + "");
        }
        getDialog().dismiss();
        // For ratings 1 to 5, setNotShowAgain has already written this flag, so this line only
        // adds it for other values.
        PrefsHelper.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }


    /**
     * Marks the dialog as done, then starts an intent whose URI is a decoded prefix followed by
     * this app's package name. The flags keep it out of history and open it in its own document
     * task. If nothing handles it, the ActivityNotFoundException from startActivitySafely leads to
     * a second intent with another decoded prefix and the package name, without those flags.
     */
    private void onFiveStars() {
        setNotShowAgain();
        final Uri uri = Uri.parse(CleanerStringDecoder.decode("") + getContext().getPackageName());
        final Intent intent = new Intent(CleanerStringDecoder.decode(""), uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivitySafely(getContext(), intent);
        } catch (final ActivityNotFoundException e) {
            startActivitySafely(getContext(), new Intent(CleanerStringDecoder.decode(""),
                    Uri.parse(CleanerStringDecoder.decode("") + getContext().getPackageName())));
        }
    }

    /**
     * Old-layout animation that runs from 0 to 5.5 over 800 ms and plays twice because of one
     * repeat. Truncating to int lights 0, 1 up to 5 stars in turn, and the extra half step gives
     * five stars its own span (values 5.0 to 5.5). When it ends, the bar is reset to 0 so no
     * rating looks preselected.
     */
    private void startAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 5.5f);

        valueAnimator.setDuration(800);
        valueAnimator.setRepeatCount(1);
        valueAnimator.setInterpolator(new LinearInterpolator());
        //参数addUpdateListener,匿名内部类，逻辑处理
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取animation的值
                float value = (float) animation.getAnimatedValue();
                Log.d(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + value);
                ratingBar.setRating((int) value);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ratingBar.setRating(0);
            }
        });
        valueAnimator.start();
    }

    /**
     * Once this flag is true, showRateUsDialogIfMeetsConditions returns false.
     */
    public void setNotShowAgain() {
        PrefsHelper.getInstance().putBoolean(PREFS_KEY_NOT_SHOW_AGAIN, true);
    }


    // 增加应用打开次数
    public void addAppOpenTimes() {
        // A missing counter reads as 0, so the first call stores 1.
        int times = PrefsHelper.getInstance().getIntOr(PREFS_KEY_OPEN_APP_TIMES, 0);
        times++;
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + times);
        PrefsHelper.getInstance().putInt(PREFS_KEY_OPEN_APP_TIMES, times);
    }


    // 每3次
    public boolean isNotifClean3Times() {
        // True when the stored count is a multiple of three: 3 and 6 give true, 4 gives false, and
        // a count of 0 also gives true.
        int times = PrefsHelper.getInstance().getInt(PREFS_KEY_NOTIFICATION_CLEAN_TIMES);
        return times % 3 == 0;
    }

    // 显示评价Dialog条件
    public boolean showRateUsDialogIfMeetsConditions(Context context) {
        // Returns false when the device country code matches either of two decoded codes, compared
        // ignoring case. Otherwise it returns true unless the not-show-again flag is set, with a
        // missing flag counting as false. It uses no fragment state, so it can be called on an
        // instance that is never shown.
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + DeviceUtils.getCountryCode(context));
        if (DeviceUtils.getCountryCode(context).equalsIgnoreCase(CleanerStringDecoder.decode("")) ||
                DeviceUtils.getCountryCode(context).equalsIgnoreCase(CleanerStringDecoder.decode("")))
            return false;
        return !PrefsHelper.getInstance().getBooleanOr(PREFS_KEY_NOT_SHOW_AGAIN, false);
    }


    /**
     * Logs the call, returns quietly on a null intent, and otherwise starts the activity from the
     * given context. ActivityNotFoundException is not caught here, which is what lets onFiveStars
     * fall back to its second URI.
     */
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;
        context.startActivity(intent);
    }


}
