/*
 * Shows a short overlay with a message taken from the launching intent and animates a guide image
 * into place. On the first pre-draw pass the image is measured, then a one-second animation runs,
 * and its end turns the guide switch on. The screen closes itself after a fixed delay posted in
 * onCreate, or earlier when the user taps confirm or home. The exit transition is suppressed on
 * pause, and every touch goes to the tracker before normal dispatch.
 */
package com.belnofen.cleaner.ui.appusage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.utils.thread.ThreadHelper;

public class AppUsgGuideWinAct extends Activity {
    /**
     * Intent extra key that onCreate reads for the message text; callers put their message under
     * this key.
     */
    public static final String MSG_GUIDE_WINDOW_SHOW = CleanerStringDecoder.decode("");


    /**
     * Measured height of the guide image, written on its first pre-draw pass and used to size the
     * slide.
     */
    private int guideHeight=0;

    static {
        // Runs the decoder once when the class loads and discards the result.
        CleanerStringDecoder.decode("");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_usg_guide);
        Intent intent = getIntent();
        // Null when the extra is absent, and setText then leaves the text view empty.
        String msg = intent.getStringExtra(MSG_GUIDE_WINDOW_SHOW);
        TextView tvMsg= findViewById(R.id.tv_msg);
        tvMsg.setText(msg);


        View confirmView=findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        final ImageView guideImage=findViewById(R.id.iv_guide);
        final Switch guideSwitch=findViewById(R.id.switch_guide);

        ViewTreeObserver vto = guideImage.getViewTreeObserver();
        vto.addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Log.d(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                        ViewTreeObserver obs = guideImage.getViewTreeObserver();
                        // The listener removes itself first, so the animation starts only once, on
                        // the first frame after layout, when the measured height is known.
                        obs.removeOnPreDrawListener(this);
                        guideHeight=guideImage.getMeasuredHeight();


                        // Uses integer division: a 300-pixel image gives a first property that
                        // moves from -150 to 75.
                        PropertyValuesHolder translation = PropertyValuesHolder.ofFloat(CleanerStringDecoder.decode(""), -guideHeight/2,
                                guideHeight/4);
                        // The second property goes from 0 to 1 alongside the first, over the same
                        // duration.
                        PropertyValuesHolder alabBtn = PropertyValuesHolder.ofFloat(CleanerStringDecoder.decode(""), 0.0f, 1f);

                        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(guideImage,translation,alabBtn);

                        objectAnimator.setDuration(1000);
                        objectAnimator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Android also calls onAnimationEnd after a cancel, so the switch
                                // ends up checked either way.
                                guideSwitch.setChecked(true);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        objectAnimator.start();

                        // Returning true lets the current frame draw.
                        return true;
                    }
                });

        // 自动关闭窗口
        ThreadHelper.postDelayedOnMain(this::finish, 3000);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While the activity is already finishing, for example from the auto close, a home press
        // is not handled here and goes to the default handling.
        if (item.getItemId() == android.R.id.home && !isFinishing()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // With both animations set to zero, the window disappears without a transition when it
        // closes or is covered.
        overridePendingTransition(0,0);
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches go to the tracker first; the result of normal dispatch is returned unchanged.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
