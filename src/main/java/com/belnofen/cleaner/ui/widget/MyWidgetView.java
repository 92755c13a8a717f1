package com.belnofen.cleaner.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise to a percentage, in the colour of its widget cell (memory, temperature, battery). */
public class MyWidgetView extends View {

    public enum WidgetType {
        BOOST(Color.rgb(0x29, 0x79, 0xFF)),
        COOLER(Color.rgb(0xFF, 0x8F, 0x00)),
        BATTERY(Color.rgb(0x43, 0xA0, 0x47));

        final int color;

        WidgetType(int color) {
            this.color = color;
        }
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int percentage;

    public MyWidgetView(Context context) {
        this(context, null);
    }

    public MyWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(WidgetType.BOOST.color);
    }

    public void setPercentage(int percentage, WidgetType type) {
        this.percentage = Math.max(0, Math.min(100, percentage));
        progressPaint.setColor(type.color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = trackPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        canvas.drawArc(bounds, -90, percentage * 3.6f, false, progressPaint);
    }
}
