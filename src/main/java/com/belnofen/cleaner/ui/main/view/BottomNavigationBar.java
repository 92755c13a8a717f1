/*
 * A LinearLayout of tab items that setupItems builds from parallel resource tables for titles,
 * normal icons and selected icons, each item with its own red dot. A selection comes from a tap
 * (onClick), a ViewPager page change (onPageSelected) or a direct setSelectedItem call. Each of
 * these swaps icons, moves the selected state and passes the new index to the
 * OnItemSelectedListener. The view arrays stay null until setupItems runs.
 */
package com.belnofen.cleaner.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.R;

import com.bytedance.applog.tracker.Tracker;

public class BottomNavigationBar extends LinearLayout
        implements ViewPager.OnPageChangeListener, View.OnClickListener {


    /**
     * Index i of each view array and each resource table belongs to the i-th inflated item.
     */
    protected View[] itemViews;
    protected ImageView[] imageViews;
    protected TextView[] titleViews;
    protected int[] titleResTable;
    protected int[] iconResTable;
    protected int[] iconSelectedResTable;
    protected View[] redDots;

    /**
     * -1 means nothing is selected; setupItems sets it from its argument, 0 in the shorter
     * overloads.
     */
    protected int selectedIndex = -1;
    protected OnItemSelectedListener onItemSelectedListener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getSelectedItemIndex() {
        return selectedIndex;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onClick(View v) {
        Tracker.onClick(v);
        // Only the item whose root view was tapped is handled; tapping the item already selected
        // calls no listener.
        if (itemViews != null && imageViews.length > 0) {
            for (int i = 0; i < imageViews.length; i++) {
                if (itemViews[i] == v) {
                    if (selectedIndex != i) {
                        // This bounds check skips restoring the old icon when no valid item was
                        // selected, as with the initial -1.
                        if (selectedIndex >= 0 && selectedIndex < imageViews.length) {
                            imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                        }
                        imageViews[i].setImageResource(iconSelectedResTable[i]);

                        itemViews[selectedIndex].setSelected(false);
                        itemViews[i].setSelected(true);


                        selectedIndex = i;
                        if (onItemSelectedListener != null) {
                            onItemSelectedListener.onItemSelected(i);
                        }
                    }
                    // Returning stops the scan at the first matching item.
                    return;
                }
            }
        }
    }

    public void onPageScrollStateChanged(int state) {

    }

    /**
     * As a ViewPager listener, this keeps the bar in step with swipes, using the page index as the
     * item index.
     */
    public void onPageSelected(int position) {
        setSelectedItem(position);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Indexes outside the item range are ignored; redDots exists only after setupItems.
     */
    public void setRedDotVisibility(int index, boolean visible) {
        if (index >= 0 && index < redDots.length) {
            redDots[index].setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setSelectedItem(int position) {
        // Unlike onClick, this path also resets the title texts of the old and new items and
        // ignores positions outside the item range.
        if (itemViews != null && imageViews.length > 0 && position >= 0 && position < imageViews.length) {
            if (selectedIndex != position) {
                itemViews[selectedIndex].setSelected(false);
                itemViews[position].setSelected(true);
                imageViews[selectedIndex].setImageResource(iconResTable[selectedIndex]);
                titleViews[selectedIndex].setText(titleResTable[selectedIndex]);

                imageViews[position].setImageResource(iconSelectedResTable[position]);
                titleViews[position].setText(titleResTable[position]);

                selectedIndex = position;
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(position);
                }

            }
        }
    }


    public void setupItems(int[] titleResTable, int[] iconResTable,
                           int[] iconSelectedResTable, boolean[] redDots) {
        setupItems(titleResTable, iconResTable, iconSelectedResTable, redDots, 0);
    }

    public void setupItems(int[] titleResTable, int[] iconResTable, int[] iconSelectedResTable) {
        // Supplies three hidden red dots and selects item 0.
        setupItems(titleResTable, iconResTable, iconSelectedResTable, new boolean[]{false, false, false}, 0);
    }

    /**
     * iconResTable.length sets the item count; the other tables and the redDots flags are read at
     * the same indexes, so they need at least that many entries.
     */
    public void setupItems(int[] titleResTable, int[] iconResTable, int[] iconSelectedResTable,
                                  boolean[] redDots, int selectedIndex) {
        this.iconResTable = iconResTable;
        this.iconSelectedResTable = iconSelectedResTable;
        this.titleResTable = titleResTable;
        this.selectedIndex = selectedIndex;

        // Clearing the old children and arrays first lets a later call rebuild the bar from new
        // tables.
        removeAllViews();
        imageViews = null;
        titleViews = null;
        itemViews = null;
        this.redDots = null;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        imageViews = new ImageView[iconResTable.length];
        titleViews = new TextView[iconResTable.length];
        itemViews = new View[iconResTable.length];
        this.redDots = new View[iconResTable.length];
        for (int i = 0; i < iconResTable.length; i++) {
            // The item is inflated without attaching, so it is configured fully before addView
            // adds it.
            View item = inflater.inflate(2131558885, this, false);
            // Every item shares this bar as its click listener; onClick finds the tapped index by
            // comparing views in itemViews.
            item.setOnClickListener(this);
            itemViews[i] = item;
            imageViews[i] = item.findViewById(R.id.icon);
            titleViews[i] = item.findViewById(2131362623);
            this.redDots[i] = item.findViewById(2131362715);
            this.redDots[i].setVisibility(redDots[i] ? View.VISIBLE : View.GONE);

            // With selectedIndex 1 and three items, the icons come out normal, selected, normal.
            imageViews[i].setImageResource(this.selectedIndex != i ? iconResTable[i] : iconSelectedResTable[i]);
            titleViews[i].setText(titleResTable[i]);
            itemViews[i].setSelected(this.selectedIndex == i);
            addView(item);
        }
       // A listener set before setupItems is told the starting index here; one set afterwards gets
       // no such call.
       if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(this.selectedIndex);
       }
    }

    /**
     * Receives the index after each selection change and once at the end of setupItems.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
