/*
 * Binds the settings screen's toolbar, label and switch into ClipboardSettingActivity's fields and
 * clears them on unbind. No click listeners are installed here; the activity attaches the switch
 * listener itself.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class ClipboardSettingActivity_ViewBinding implements Unbinder {
    private ClipboardSettingActivity target;

    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target) {
        // Searches from the window decor view, so the content view must be set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClipboardSettingActivity_ViewBinding(ClipboardSettingActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
        // Each view is required, so a layout without one fails at bind time instead of leaving a
        // null field.
        target.tv_clipboardEnableText = Utils.findRequiredViewAsType(source, 2131363404, CleanerStringDecoder.decode(""), TextView.class);
        target.clipboard_switch = Utils.findRequiredViewAsType(source, 2131362118, CleanerStringDecoder.decode(""), SwitchCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClipboardSettingActivity target = this.target;
        // Unbinding twice throws, since target is cleared right after this check.
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        this.target = null;
        target.toolbar = null;
        target.tv_clipboardEnableText = null;
        target.clipboard_switch = null;
    }
}
