/*
 * Keeps one shared animator for a color pair. When its index is 1, it fades a start color and an
 * end color from their entries at index 1 to those at index 0 over one second. Each animation
 * frame posts a BoostProgressEvent carrying the current pair on the default EventBus. The public
 * color arrays must be filled by callers before cycleColors runs.
 */
package com.belnofen.cleaner.ui.boost;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.boost.event.BoostProgressEvent;

import org.greenrobot.eventbus.EventBus;

public class ColorCycleAnimator {
    private static ColorCycleAnimator instance;
    public int[] startColors;
    public int[] endColors;
    private int colorIndex = 0;
    private ValueAnimator startAnimator;
    private ValueAnimator endAnimator;

    private int startColor;
    private int endColor;

    static {
        CleanerStringDecoder.decode("");
    }

    /**
     * Lazily creates the instance on the first call and returns that same one afterwards.
     */
    public static ColorCycleAnimator getInstance() {
        if(instance == null){
            instance = new ColorCycleAnimator();
        }
        return instance;
    }


    public void cycleColors() {
        // Only index 1 starts anything; any other value, including the initial 0, leaves both
        // colors unchanged. After running, the index is reset to 0, so a later call does nothing
        // until colorIndex is 1 again.
        if(colorIndex == 1) {
            // A running animator is cancelled first, so two animators never write the same color
            // field at once.
            if(startAnimator != null) {
                startAnimator.cancel();
            }
            startAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColors[colorIndex], startColors[0]);
            startAnimator.setDuration(1000);
            startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    startColor = (int) animation.getAnimatedValue();
                    // Both listeners post the full pair, so each event carries the latest start
                    // color together with whatever end color the other animator last wrote.
                    EventBus.getDefault().post(new BoostProgressEvent(startColor, endColor));
                }

            });
            startAnimator.start();

            if(endAnimator != null) {
                endAnimator.cancel();
            }
            endAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), endColors[colorIndex], getInstance().endColors[0]);
            endAnimator.setDuration(1000);
            endAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    endColor = (int) animation.getAnimatedValue();
                    EventBus.getDefault().post(new BoostProgressEvent(startColor, endColor));
                }

            });
            endAnimator.start();


            colorIndex = 0;
        }


    }

}
