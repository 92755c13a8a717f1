/*
 * Binds WidgetActivity1's toolbar and root layout fields to views found under a source view. It
 * also wires four clickable views: a click on one calls onClickMore, and clicks on the other three
 * call onClick with the clicked view. The view fields keep those four views so unbind can detach
 * their listeners and clear the activity's fields. unbind works once per binding, since it nulls
 * the target and throws when called again.
 */
package com.belnofen.cleaner.ui.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class WidgetActivity1_ViewBinding implements Unbinder {
  private WidgetActivity1 target;

  /**
   * Kept only so unbind can remove this view's listener, as are the other three view fields.
   */
  private View view7f0a032b;

  private View view7f0a0055;

  private View view7f0a0056;

  private View view7f0a0057;

  @UiThread
  public WidgetActivity1_ViewBinding(WidgetActivity1 target) {
    // With no source given, views are searched under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WidgetActivity1_ViewBinding(final WidgetActivity1 target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws when no view has this id or it has another type, so a
    // layout missing one of these views fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, 2131362747, CleanerStringDecoder.decode(""), ViewGroup.class);
    View moreView;
    moreView = Utils.findRequiredView(source, 2131362603, CleanerStringDecoder.decode(""));
    view7f0a032b = moreView;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onClickMore once.
    moreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickMore(view);
      }
    });
    // These three views share one handler, so onClick must tell them apart by the view it
    // receives.
    view7f0a0055 = Utils.findRequiredView(source, 2131361877, CleanerStringDecoder.decode(""));
    view7f0a0055.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f0a0056 = Utils.findRequiredView(source, 2131361878, CleanerStringDecoder.decode(""));
    view7f0a0056.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view7f0a0057 = Utils.findRequiredView(source, 2131361879, CleanerStringDecoder.decode(""));
    view7f0a0057.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WidgetActivity1 target = this.target;
    // A second unbind ends here with an exception instead of touching fields that are already
    // null.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.rootLayout = null;

    // Removing the listeners stops the anonymous handlers, which hold the activity, from staying
    // reachable through the views.
    view7f0a032b.setOnClickListener(null);
    view7f0a032b = null;
    view7f0a0055.setOnClickListener(null);
    view7f0a0055 = null;
    view7f0a0056.setOnClickListener(null);
    view7f0a0056 = null;
    view7f0a0057.setOnClickListener(null);
    view7f0a0057 = null;
  }
}
