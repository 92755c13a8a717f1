/*
 * Binds the detail activity's toolbar and save button by looking them up by id in a root view and
 * assigning them to the activity's fields. The one-argument constructor uses the window's decor
 * view as that root, so the whole window is searched. unbind nulls both fields and the stored
 * target, so a second call finds no target and throws IllegalStateException.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnofen.cleaner.R;

public class AppManagerDetailActivity_ViewBinding implements Unbinder {
    private com.belnofen.cleaner.ui.appmanager.AppManagerDetailActivity target;

    @UiThread
    public AppManagerDetailActivity_ViewBinding(com.belnofen.cleaner.ui.appmanager.AppManagerDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppManagerDetailActivity_ViewBinding(com.belnofen.cleaner.ui.appmanager.AppManagerDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the requested
        // class, so binding fails at construction rather than later.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, com.belnofen.cleaner.CleanerStringDecoder.decode(""), Toolbar.class);
        target.fab = Utils.findRequiredViewAsType(source, R.id.fab_save, com.belnofen.cleaner.CleanerStringDecoder.decode(""), FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        com.belnofen.cleaner.ui.appmanager.AppManagerDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException(com.belnofen.cleaner.CleanerStringDecoder.decode(""));
        this.target = null;

        target.mToolbar = null;
        target.fab = null;
    }
}
