/*
 * A RelativeLayout that paints a vertical gradient shape behind its children: a rectangle whose
 * bottom edge is a cubic curve. The constructor reads the arc sizes from XML attributes and the
 * two default colors from resources. onSizeChanged builds the gradient shader for the current
 * height, onDraw fills the path with that paint, and updateColor replaces the colors later.
 */
package com.belnofen.cleaner.ui.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.belnofen.cleaner.R;

public class ArcRelativeLayout extends RelativeLayout {

    private int arcHeight;
    private int arcOffset;

    private int startColor;
    private int endColor;

    private Paint paint;
    private Path path;

    public ArcRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置弧形尺寸.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ArcRelativeLayout, 0, 0);
        try {
            // Both sizes are read by index within the styleable and default to 0 pixels; with both
            // at 0 the curve runs flat along the bottom, giving a plain rectangle.
            arcHeight = ta.getDimensionPixelSize(0, 0);
            arcOffset = ta.getDimensionPixelSize(1, 0);

        } finally {
            ta.recycle();
        }

        startColor = context.getResources().getColor(2131099718);
        endColor = context.getResources().getColor(2131099715);

        // ViewGroups skip onDraw by default; clearing this flag is what lets the arc be painted.
        setWillNotDraw(false);

        // paint set.
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int w = getWidth();
        final int h = getHeight();

        // The path is built on the first draw from the size at that moment and reused on every
        // later draw.
        if (path == null) {
            path = new Path();
            path.reset();

            path.moveTo(0, 0);
            path.lineTo(0 , h - arcHeight);
            // The curve starts at (0, h - arcHeight), is pulled toward (w/3, h + arcOffset) and
            // ends at (w, h - arcOffset); for h=200, arcHeight=40 and arcOffset=20 it runs from
            // y=160 through a pull at y=220 to y=180.
            path.cubicTo(0, h - arcHeight, w / 3, h + arcOffset, w, h - arcOffset);
            path.lineTo(w, 0);
            path.lineTo(0, 0);
            path.close();
        }
        canvas.save();
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 重新设置 Shader, 不然无法随着尺寸变化而变化.
        paint.setShader(new LinearGradient(0, 0, 0, h,
                startColor, endColor,
                Shader.TileMode.CLAMP));

    }

    public void updateColor(int start, int end) {
        startColor = start;
        endColor = end;
        final int h = getHeight();

        // Before the first layout the height is 0, so only the colors are stored; onSizeChanged
        // later builds the shader from them.
        if(h != 0) {
            paint.setShader(new LinearGradient(0, 0, 0, h,
                    start, end,
                    Shader.TileMode.CLAMP));

            invalidate();
        }

    }
}
