/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by a registry): small working
 * views that show the ViewPager's tab titles and an indicator line that follows the pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

/** A rounded line along the bottom, under the selected title, sliding with the pager. */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int lineHeight;
    private int roundRadius;
    private ViewGroup titles;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    /** The line's colour: the first one given. */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0 && colors[0] != null) {
            paint.setColor(colors[0]);
        }
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        this.titles = titles;
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles == null || position >= titles.getChildCount()) {
            return;
        }
        View from = titles.getChildAt(position);
        View to = titles.getChildAt(Math.min(position + 1, titles.getChildCount() - 1));
        float left = from.getLeft() + (to.getLeft() - from.getLeft()) * positionOffset;
        float right = from.getRight() + (to.getRight() - from.getRight()) * positionOffset;
        canvas.drawRoundRect(left, getHeight() - lineHeight, right, getHeight(), roundRadius, roundRadius, paint);
    }
}
