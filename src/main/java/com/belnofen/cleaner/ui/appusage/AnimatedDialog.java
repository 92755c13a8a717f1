/*
 * Gives dialogs a window width set as a fraction of the screen width, plus optional show and
 * dismiss animations supplied by subclasses. Subclasses provide the layout id, width ratio, view
 * setup and the two AnimatorSets. onCreate sets the content view and caches the display metrics.
 * onAttachedToWindow then uses those metrics to size the window and start the show animation.
 * dismiss() delays the real close, done by dismissDialog, until the dismiss animation ends or is
 * cancelled.
 */
package com.belnofen.cleaner.ui.appusage;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.belnofen.cleaner.CleanerStringDecoder;

public abstract class AnimatedDialog extends Dialog {
    protected Context context;
    protected DisplayMetrics displayMetrics;
    protected AnimatorSet dismissAnimator;
    protected int dialogWidth;
    protected AnimatorSet showAnimator;
    protected float widthRatio = 1.0f;

    protected abstract AnimatorSet createDismissAnimator();

    protected abstract AnimatorSet createShowAnimator();

    protected abstract int getLayoutId();

    protected abstract float getWidthRatio();

    protected abstract void initViews();

    public AnimatedDialog(Context context) {
        // Passes a fixed theme resource to the Dialog constructor, so every subclass shares one
        // style.
        super(context, 2131951873);
        this.context = context;
    }

    public void dismiss() {
        // A fresh dismiss animator is requested on every dismiss call. A null result closes the
        // dialog at once with no animation.
        this.dismissAnimator = createDismissAnimator();
        AnimatorSet animatorSet = this.dismissAnimator;
        if (animatorSet == null) {
            dismissDialog();
        } else {
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationStart(Animator animator) {
                }

                // A cancelled dismiss animation still closes the dialog, so cancelling never
                // leaves it on screen.
                public void onAnimationCancel(Animator animator) {
                    AnimatedDialog.this.dismissDialog();
                }

                public void onAnimationEnd(Animator animator) {
                    AnimatedDialog.this.dismissDialog();
                }
            });
            this.dismissAnimator.start();
        }
    }

    /**
     * Closes the dialog directly, bypassing the dismiss animation. The animation listeners call
     * this to finish the job.
     */
    public void dismissDialog() {
        super.dismiss();
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Window window = getWindow();
        this.widthRatio = getWidthRatio();
        float ratio = this.widthRatio;
        // A ratio of 0 means WRAP_CONTENT. Otherwise the width is screen width times ratio, e.g.
        // 1080 px × 0.8 = 864 px. This relies on displayMetrics having been set in onCreate.
        if (ratio == 0.0f) {
            this.dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT;
        } else {
            this.dialogWidth = (int) (this.displayMetrics.widthPixels * ratio);
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = this.dialogWidth;
        window.setAttributes(attributes);
        this.showAnimator = createShowAnimator();
        AnimatorSet animatorSet = this.showAnimator;
        if (animatorSet != null) {
            animatorSet.addListener(new Animator.AnimatorListener() {
                public void onAnimationStart(Animator animator) {
                }

                public void onAnimationRepeat(Animator animator) {
                }

                public void onAnimationEnd(Animator animator) {
                }

                // If the show animation is cancelled, the dialog closes without playing the
                // dismiss animation.
                public void onAnimationCancel(Animator animator) {
                    AnimatedDialog.this.dismissDialog();
                }
            });
            this.showAnimator.start();
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout id must be positive, or a RuntimeException is thrown. The content view is set
        // before initViews so subclasses can look up their views there.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
            this.displayMetrics = this.context.getResources().getDisplayMetrics();
            initViews();
            return;
        }
        throw new RuntimeException(CleanerStringDecoder.decode(""));
    }
}
