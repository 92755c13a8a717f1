/*
 * Paints a diagonal highlight band that sweeps across the view's rectangle while a looping
 * two-second animator runs. onSizeChanged builds the gradient shader and its matrix once the first
 * non-zero size is known. Each animator frame translates that matrix and invalidates, and onDraw
 * paints only while the animator runs and the matrix exists. The animator starts after the first
 * layout pass, and is then started or cancelled as the view's visibility, window visibility or
 * window focus changes.
 */
package com.belnofen.cleaner.ui.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @function shimmer view anim
 */
public class ShimmerView extends View {
    private Paint paint;

    private Shader shader = null;
    private Matrix shaderMatrix = null;
    private RectF bounds ;
    private float cornerRadius = 0;

    private ValueAnimator shimmerAnimator;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float translateX = 0;
    private float translateY = 0;
    /**
     * Never changed after initialization, so setupAnimator always makes the animator repeat
     * forever and schedules its first start.
     */
    private boolean autoStart = true ;

    public ShimmerView(Context context) {
        super(context);
        init(context, null);
    }
    public ShimmerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    public ShimmerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        bounds = new RectF();
        paint = new Paint();
        setupAnimator();
    }

    private void setupAnimator() {
        shimmerAnimator = ValueAnimator.ofFloat(0, 1);
        shimmerAnimator.setDuration(2000);
        shimmerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Maps progress 0 to 1 onto a shift from -2w to +2w horizontally and 0 to h
                // vertically. With width 100, 0 gives -200, 0.5 gives 0 and 1 gives 200, so the
                // band enters on one side and leaves by the other.
                translateX = viewWidth * 4.0f * value - viewWidth * 2;
                translateY = viewHeight * value;

                if (shaderMatrix != null){
                    shaderMatrix.setTranslate(translateX,translateY);
                }

                if (shader != null){
                    shader.setLocalMatrix(shaderMatrix);
                }
                invalidate();
            }
        });
        if (autoStart && shimmerAnimator != null) {
            shimmerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            // Starting waits for the first global layout so the view has a size; the listener
            // removes itself, so this runs only once.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        startShimmer();

                }
            });
        }
    }

    private void startShimmer() {
        // Starts only when not already running and this view is VISIBLE, so repeated visibility or
        // focus callbacks do not restart the sweep midway.
        if (shimmerAnimator != null && !shimmerAnimator.isRunning() && getVisibility() == VISIBLE) {
            shimmerAnimator.start();
        }
    }

    private void stopShimmer() {
        if (shimmerAnimator != null && shimmerAnimator.isRunning()) {
            shimmerAnimator.cancel();
            // Invalidating after cancel lets onDraw, which checks isRunning, clear the band.
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null shaderMatrix means no non-zero size has been seen yet, so there is no shader to
        // paint with.
        if (shimmerAnimator != null && shimmerAnimator.isRunning() && shaderMatrix != null) {
            canvas.drawRoundRect(bounds,cornerRadius,cornerRadius,paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        bounds.set(0,0,getWidth(),getHeight());

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Only the first non-zero size builds the shader, so later size changes keep the original
        // gradient and sweep distances. The gradient runs corner to corner, transparent except for
        // a semi-transparent white peak between 40% and 50% of the diagonal. LIGHTEN mode keeps
        // the lighter of the band and the pixels beneath it.
        if (viewWidth == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
            if (viewWidth > 0) {
                shader = new LinearGradient(0, 0, viewWidth, viewHeight,
                        new int[]{
                                0x00ffffff,
                                0x73ffffff,
                                0x00ffffff,
                        },

                        new float[]{0.4f, 0.45f, 0.5f},
                        Shader.TileMode.CLAMP);

                paint.setShader(shader);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                shaderMatrix = new Matrix();
                // Starts the band off to the left, matching the animator's first horizontal offset
                // of -2w, so nothing shows before the first frame.
                shaderMatrix.setTranslate(-2 * viewWidth, viewHeight);
                shader.setLocalMatrix(shaderMatrix);
                bounds.set(0,0,w,h);
            }

        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE){
            startShimmer();
        }else {
            stopShimmer();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Losing window focus pauses the sweep, and regaining it restarts it, subject to
        // startShimmer's visibility check.
        if (!hasWindowFocus){
            stopShimmer();
        }else {
            startShimmer();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE){
            startShimmer();
        }else {
            stopShimmer();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE){
            startShimmer();
        }else {
            stopShimmer();
        }
    }
}
