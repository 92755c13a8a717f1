/*
 * Fills a ClipboardDataHolder's view fields by looking each one up in the row view, and clears
 * them again on unbind. The binding keeps its target until unbind, which may run only once.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class ClipboardDataHolder_ViewBinding implements Unbinder {
    private ClipboardDataHolder target;

    @UiThread
    public ClipboardDataHolder_ViewBinding(ClipboardDataHolder target, View source) {
        this.target = target;

        // Each lookup is required, so a row layout missing one of these views fails here rather
        // than later through a null field.
        target.iv_select = Utils.findRequiredViewAsType(source, 2131362352, CleanerStringDecoder.decode(""), CheckBox.class);
        target.tv_clipText = Utils.findRequiredViewAsType(source, 2131363402, CleanerStringDecoder.decode(""), TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, 2131363422, CleanerStringDecoder.decode(""), TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardDataHolder target = this.target;
        // Nulling target right after the check makes a second unbind throw instead of clearing the
        // fields twice.
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        this.target = null;

        target.iv_select = null;
        target.tv_clipText = null;
        target.tv_time = null;
    }
}
