/*
 * Binds the detail activity's toolbar and text view and wires its delete control to onDeleteClick
 * through a debouncing click listener. The one-argument constructor searches the whole window
 * decor view, so it must run after the content view is set. unbind clears the fields and detaches
 * the listener, so the view no longer calls back into the activity.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class ClipboardDetailActivity_ViewBinding implements Unbinder {
    private ClipboardDetailActivity target;

    /**
     * Kept only so unbind can remove the click listener installed on it.
     */
    private View deleteButtonView;

    @UiThread
    public ClipboardDetailActivity_ViewBinding(ClipboardDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardDetailActivity_ViewBinding(final ClipboardDetailActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
        target.tv_detail = Utils.findRequiredViewAsType(source, 2131363407, CleanerStringDecoder.decode(""), TextView.class);

        deleteButtonView = Utils.findRequiredView(source, 2131362063, CleanerStringDecoder.decode(""));
        // The debouncing listener ignores repeat clicks until the current one has been handled, so
        // a quick double tap finishes the activity once.
        deleteButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        this.target = null;
        target.toolbar = null;
        target.tv_detail = null;

        // Detaching the listener before dropping the reference stops a later click from reaching
        // an unbound activity.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
