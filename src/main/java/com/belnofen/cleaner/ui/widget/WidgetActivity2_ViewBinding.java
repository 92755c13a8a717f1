/*
 * Butter Knife binding for WidgetActivity2 that assigns its toolbar and root layout fields from
 * views under a source view and clears them again in unbind; there are no listeners to attach or
 * remove.
 */
package com.belnofen.cleaner.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class WidgetActivity2_ViewBinding implements Unbinder {
  private WidgetActivity2 target;

  @UiThread
  public WidgetActivity2_ViewBinding(WidgetActivity2 target) {
    // Defaults the source to the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetActivity2_ViewBinding(WidgetActivity2 target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, 2131362747, CleanerStringDecoder.decode(""), ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity2 target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.rootLayout = null;
  }
}
