/*
 * Binds nine views of the clipboard list screen into ClipboardManagerActivity's fields. Clicks on
 * the select-all box and the delete button are routed to the activity's handlers. Those two views
 * get debouncing listeners and are kept in fields so unbind can detach them; the other views are
 * only assigned. A binding can be unbound once; a second unbind throws.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class ClipboardManagerActivity_ViewBinding implements Unbinder {
    private ClipboardManagerActivity target;

    private View selectAllView;

    private View deleteButtonView;

    @UiThread
    public ClipboardManagerActivity_ViewBinding(ClipboardManagerActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardManagerActivity_ViewBinding(final ClipboardManagerActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
        View view;
        // Looked up as a plain View first, so one reference serves as both the cast field and the
        // listener holder kept for unbind.
        view = Utils.findRequiredView(source, 2131362353, CleanerStringDecoder.decode(""));
        target.iv_selectAll = Utils.castView(view, 2131362353, CleanerStringDecoder.decode(""), CheckBox.class);
        selectAllView = view;
        // Passes the clicked view on to onSelectAllClick, which flips the activity's select-all
        // flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectAllClick(p0);
            }
        });

        target.tv_selectAll = Utils.findRequiredViewAsType(source, 2131363414, CleanerStringDecoder.decode(""), TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, CleanerStringDecoder.decode(""), RecyclerView.class);
        view = Utils.findRequiredView(source, 2131362063, CleanerStringDecoder.decode(""));
        target.btn_delete = Utils.castView(view, 2131362063, CleanerStringDecoder.decode(""), Button.class);
        deleteButtonView = view;
        // Forwards to onDeleteClick, which deletes the selected entries and reloads the list.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteClick(p0);
            }
        });

        target.emptyContainer = Utils.findRequiredViewAsType(source, 2131362201, CleanerStringDecoder.decode(""), LinearLayout.class);
        target.clipboardDataLayout = Utils.findRequiredViewAsType(source, 2131362116, CleanerStringDecoder.decode(""), ViewGroup.class);
        target.tv_clipboard_empty = Utils.findRequiredViewAsType(source, 2131363403, CleanerStringDecoder.decode(""), TextView.class);
        target.clipboard_size_tv = Utils.findRequiredViewAsType(source, 2131362117, CleanerStringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardManagerActivity target = this.target;
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        // Clearing target first makes a repeated unbind fail at the null check above.
        this.target = null;
        target.toolbar = null;
        target.iv_selectAll = null;
        target.tv_selectAll = null;
        target.recyclerView = null;
        target.btn_delete = null;
        target.emptyContainer = null;
        target.clipboardDataLayout = null;
        target.tv_clipboard_empty = null;
        target.clipboard_size_tv = null;

        // Listeners are removed before the view references are dropped, so these views can no
        // longer call into the activity.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
    }
}
