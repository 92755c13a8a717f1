/*
 * Binds FunctionFragment's views: the constructor finds recyclerView1 and five clickable views in
 * source, keeps them in fields, and attaches debouncing listeners that send rate_us, feedback,
 * app_store and settings to onItemClick and widget to onclick. unbind clears the target and every
 * stored view and listener; it works once, since a second call finds target null and throws
 * IllegalStateException.
 */
package com.belnofen.cleaner.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class FunctionFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private FunctionFragment target;
    private View view2131361849;
    private View view2131361857;
    private View view2131361858;
    private View view2131361860;
    private View view2131363466;

    @UiThread
    public FunctionFragment_ViewBinding(FunctionFragment fragment, View source) {
        this.target = fragment;

        // The findRequired calls throw if an id is absent from source, so the layout must contain
        // all six ids.
        fragment.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, CleanerStringDecoder.decode(""), RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.rate_us, CleanerStringDecoder.decode(""));
        this.view2131361858 = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a rapid double tap starts one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.feedback, CleanerStringDecoder.decode(""));
        this.view2131361849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.app_store, CleanerStringDecoder.decode(""));
        this.view2131361857 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings, CleanerStringDecoder.decode(""));
        this.view2131361860 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onItemClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.widget, CleanerStringDecoder.decode(""));
        this.view2131363466 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onclick(view);
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        FunctionFragment fragment = this.target;
        if (fragment == null) {
            throw new IllegalStateException(CleanerStringDecoder.decode(""));
        } else {
            // Target is cleared before the views, so any later unbind call throws rather than
            // touching fields already set to null.
            this.target = null;

            fragment.recyclerView1 = null;
            // Removing the listeners drops their references to the fragment along with the stored
            // views.
            view2131361858.setOnClickListener(null);
            this.view2131361858 = null;
            this.view2131361849.setOnClickListener(null);
            this.view2131361849 = null;
            this.view2131361857.setOnClickListener(null);
            this.view2131361857 = null;
            this.view2131361860.setOnClickListener(null);
            this.view2131361860 = null;
            this.view2131363466.setOnClickListener(null);
            this.view2131363466 = null;
        }
    }
}
