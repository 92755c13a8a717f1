package com.belnofen.cleaner.vip.util;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * A seek bar over 0..100 with labelled section marks: the labels come from {@link CustomSectionTextArray}
 * (one per mark, evenly spaced), and a released thumb snaps to the nearest mark.
 */
public class BubbleSeekBar extends LinearLayout {

    public interface CustomSectionTextArray {
        @NonNull
        SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private static final int MAX = 100;

    private final SeekBar seekBar;
    private final LinearLayout labels;
    private int sectionCount;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        seekBar = new SeekBar(context);
        seekBar.setMax(MAX);
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        labels = new LinearLayout(context);
        addView(labels, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, progress, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (sectionCount > 0) {
                    int step = MAX / sectionCount;
                    bar.setProgress(Math.min(MAX, Math.round((float) bar.getProgress() / step) * step));
                }
            }
        });
    }

    public void setCustomSectionTextArray(CustomSectionTextArray customSectionTextArray) {
        SparseArray<String> texts = customSectionTextArray.onCustomize(sectionCount, new SparseArray<>());
        sectionCount = Math.max(0, texts.size() - 1);
        labels.removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            TextView label = new TextView(getContext());
            label.setText(texts.valueAt(i));
            label.setGravity(i == 0 ? Gravity.START : i == texts.size() - 1 ? Gravity.END : Gravity.CENTER_HORIZONTAL);
            labels.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    public void setProgress(float progress) {
        seekBar.setProgress(Math.round(progress));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }
}
