/*
 * Draws a scanning effect: a horizontal line sweeps up and down the view with a translucent fill
 * below it, over a centred image. The image shows the scan bitmap above the line and the base
 * bitmap below it. startAnim drives scanOffset through a ValueAnimator whose updates arrive in
 * onAnimationUpdate and trigger redraws, and stopAnim freezes the line at its last offset.
 * startAnim reads the view's height, so it needs to run after layout.
 */
package com.belnofen.cleaner.ui.widgets;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.belnofen.cleaner.R;

/**
 * @function scan animator view
 */

public class ScanningAnimatorView extends View implements ValueAnimator.AnimatorUpdateListener {
    private Bitmap baseBitmap;
    private Bitmap scanBitmap;
    private Paint paint;
    private Path clipPath;
    private int scanOffset;
    private int scanMargin;
    private int scanLineColor;
    private int scanFillColor;
    private boolean isAnimating = false;
    ValueAnimator scanAnimator;

    public ScanningAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index within the ScanningAnimatorView styleable: 2 is the base
        // drawable, 0 the scan drawable, 4 the margin (default 2 px), 3 the line colour (default
        // white) and 1 the fill colour (default white at alpha 31). A drawable whose current state
        // is not a BitmapDrawable leaves its bitmap null, and onDraw then draws nothing.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScanningAnimatorView, 0, 0);
        try {
            Drawable conn = a.getDrawable(2);
            if(conn!=null&&conn.getCurrent() instanceof BitmapDrawable){
                baseBitmap = ((BitmapDrawable) conn.getCurrent()).getBitmap();
            } else {
                baseBitmap = null;
            }
            Drawable scan = a.getDrawable(0);
            if(scan!=null&&scan.getCurrent() instanceof BitmapDrawable){
                scanBitmap = ((BitmapDrawable) scan.getCurrent()).getBitmap();
            } else {
                scanBitmap = null;
            }
            scanMargin = a.getDimensionPixelSize(4, 2);
            scanLineColor = a.getColor(3, Color.WHITE);
            scanFillColor = a.getColor(1, Color.argb(31,255,255,255));

        } finally {
            // Recycled in finally so the TypedArray is released even if reading an attribute
            // throws.
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        clipPath = new Path();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        scanOffset = (int) animation.getAnimatedValue();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (baseBitmap == null || scanBitmap == null) return;

        int width = getWidth();
        int height = getHeight();
        int bmphei = baseBitmap.getHeight();
        int bmpwdt = baseBitmap.getWidth();
        // Both bitmaps are drawn from this centred top-left corner, sized by the base bitmap.
        int vtop = (height - bmphei) / 2;
        int hleft = (width - bmpwdt) / 2;
        //fill area below scanOffset
        paint.setColor(scanFillColor);
        canvas.drawRect(0, scanOffset, width,height, paint);

        //draw scan line at scanOffset
        paint.setColor(scanLineColor);
        canvas.drawLine(0, scanOffset, width,scanOffset, paint);

        // There are three cases by line position. Above the image top, the whole base bitmap
        // shows. Below the image bottom (height - vtop), the whole scan bitmap shows. In between,
        // the image is split at the line: with height 400 and a 200 px bitmap, vtop is 100, so
        // offset 150 shows scan-bitmap rows 100 to 150 and base-bitmap rows 150 to 300.
        if(scanOffset < vtop) {
            canvas.drawBitmap(baseBitmap, hleft, vtop, null);
        } else if(scanOffset > height - vtop || scanOffset < vtop){
            canvas.drawBitmap(scanBitmap, hleft, vtop, null);
        } else {
            //above scan line, draw scan bitmap
            canvas.save();
            clipPath.reset();
            clipPath.moveTo(hleft, vtop);
            clipPath.lineTo(hleft + bmpwdt, vtop);
            clipPath.lineTo(hleft+bmpwdt, scanOffset);
            clipPath.lineTo(hleft, scanOffset);
            clipPath.close();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(scanBitmap, hleft, vtop, null);
            canvas.restore();

            //below scan line, draw base bitmap
            canvas.save();
            clipPath.reset();
            clipPath.moveTo(hleft, scanOffset);
            clipPath.lineTo(hleft + bmpwdt, scanOffset);
            clipPath.lineTo(hleft + bmpwdt,height - vtop);
            clipPath.lineTo(hleft, height - vtop);
            clipPath.close();
            canvas.clipPath(clipPath);
            canvas.drawBitmap(baseBitmap, hleft, vtop, null);
            canvas.restore();
        }

    }

    /**
     * Builds an animator only when none is running. It goes from height - margin/2 down to
     * margin/2 and back forever, taking 1200 ms per direction with ease-in-out; height 400 and
     * margin 2 give 399 to 1.
     */
    public void startAnim(){
        if(!isAnimating){
            int height = getHeight();
            scanAnimator = ValueAnimator.ofObject(new IntEvaluator(), height - scanMargin/2, scanMargin/2);
            scanAnimator.setRepeatMode(ValueAnimator.REVERSE);
            scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
            scanAnimator.setDuration(1200);
            scanAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scanAnimator.addUpdateListener(this);
            scanAnimator.start();

            isAnimating = true;
        }
    }

    /**
     * Removing the listener before end() keeps end() from jumping scanOffset to its final value,
     * so the redraw shows the line where it stopped.
     */
    public void stopAnim(){
        if(isAnimating ){
            scanAnimator.removeUpdateListener(this);
            scanAnimator.end();
            postInvalidate();
            isAnimating = false;
        }
    }
}
