package com.belnofen.cleaner.utils;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

/** Gradient backgrounds built in code from colour resources. */
public class DrawableUtils {

    /** A left-to-right gradient from one colour resource to another as the view's background. */
    public static void setGradientBackground(Activity activity, View view, int startColorRes, int endColorRes) {
        if (activity == null || view == null) {
            return;
        }
        view.setBackground(gradient(activity, startColorRes, endColorRes, null));
    }

    /**
     * A gradient with rounded corners (radii in dp: top left, top right, bottom right, bottom left); when
     * {@code pressable}, a press shows the solid colour {@code pressedColorRes} instead.
     */
    public static void setRoundedGradientBackground(Activity activity, View view, int[] radiiDp, int startColorRes,
                                                    int endColorRes, boolean pressable, int pressedColorRes) {
        if (activity == null || view == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        float[] radii = new float[8];
        for (int i = 0; i < 4 && radiiDp != null && i < radiiDp.length; i++) {
            radii[2 * i] = radii[2 * i + 1] = radiiDp[i] * density;
        }
        Drawable normal = gradient(activity, startColorRes, endColorRes, radii);
        if (!pressable) {
            view.setBackground(normal);
            return;
        }
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, gradient(activity, pressedColorRes, pressedColorRes, radii));
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }

    private static GradientDrawable gradient(Activity activity, int startColorRes, int endColorRes, float[] radii) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{ContextCompat.getColor(activity, startColorRes), ContextCompat.getColor(activity, endColorRes)});
        if (radii != null) {
            drawable.setCornerRadii(radii);
        }
        return drawable;
    }
}
