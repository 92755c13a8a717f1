package com.belnofen.cleaner.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose list, when it wraps its content, grows no taller than a maximum height (in dp).
 */
public class MaxHeightLinearLayoutManager extends LinearLayoutManager {

    private final int maxHeightPx;

    public MaxHeightLinearLayoutManager(Context context, int maxHeightDp) {
        super(context);
        maxHeightPx = Math.round(maxHeightDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        int mode = View.MeasureSpec.getMode(heightSpec);
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeightPx
                : Math.min(maxHeightPx, View.MeasureSpec.getSize(heightSpec));
        super.setMeasuredDimension(childrenBounds, widthSpec,
                View.MeasureSpec.makeMeasureSpec(limit, mode == View.MeasureSpec.EXACTLY ? mode : View.MeasureSpec.AT_MOST));
    }
}
