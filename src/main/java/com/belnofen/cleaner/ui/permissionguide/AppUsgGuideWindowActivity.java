/*
 * Shows a small guide window in which a hand image animates over a switch and then flips the
 * switch on. The hint text comes from an intent extra. The animation is built in a one-time
 * pre-draw listener once the hand image has been measured, and it is cancelled in onDestroy. The
 * back button, the got-it button and the up action each finish the activity, and the window's root
 * view consumes touches.
 */
package com.belnofen.cleaner.ui.permissionguide;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

public class AppUsgGuideWindowActivity extends BaseActivity {

    private static final String TAG = CleanerStringDecoder.decode("");

    /**
     * Created in the first pre-draw pass; it stays null if the activity is destroyed before the
     * hand image is drawn, which onDestroy checks.
     */
    private ObjectAnimator mObjectAnimator;

    /**
     * Measured height of the hand image in pixels, which sets the animation's travel range.
     */
    private int height = 0;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apps_usage);

        // The message is supplied by the launching activity; if the extra is missing, the TextView
        // shows no text.
        String msg = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
        TextView tips = findViewById(R.id.app_statistics_switchTips);
        tips.setText(msg);

        // 返回键
        findViewById(R.id.backBtn).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        final ImageView handImageview = findViewById(R.id.app_statistics_handTips);
        final Switch switchView = findViewById(R.id.app_statistics_switch);


        // 图片箭头动画
        handImageview.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                // Removed at once so the animator is built on the first draw only, not on every
                // frame.
                handImageview.getViewTreeObserver().removeOnPreDrawListener(this);
                height = handImageview.getMeasuredHeight();
                // Integer division sets the range from minus half to plus a quarter of the height;
                // for example, a 100 px image moves from -50 to 25.
                PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat(CleanerStringDecoder.decode(""), -height / 2, height / 4);
                // The second property runs from 0 to 1 in step with the first over the same
                // one-second duration.
                PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat(CleanerStringDecoder.decode(""), 0, 1);
                mObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(handImageview, pvh1, pvh2);
                mObjectAnimator.setDuration(1000);
                mObjectAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The switch is checked when the animation ends, so the hand appears to
                        // toggle it.
                        switchView.setChecked(true);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                mObjectAnimator.start();
                // Returning true lets this first draw proceed.
                return true;
            }
        });

        findViewById(R.id.btn_got_it).setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        //防止点击事件穿透
        findViewById(R.id.window_view).setOnTouchListener((v, event) -> true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mObjectAnimator != null) {
            // Stops the animation if the pre-draw listener ever created it.
            mObjectAnimator.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the activity only while it is still alive according to
            // PackageUtils.isActivityGone; otherwise default handling runs.
            if (!PackageUtils.isActivityGone(this)) {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Clears the transition animations before pausing, so leaving the window is not animated.
        overridePendingTransition(0, 0);
        super.onPause();
    }
}
