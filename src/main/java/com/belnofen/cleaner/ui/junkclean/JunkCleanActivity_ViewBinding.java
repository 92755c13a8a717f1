/*
 * Binds the toolbar and wrapper layout of a JunkCleanActivity. The one-argument constructor looks
 * views up from the window's decor view, the two-argument one assigns each required view to the
 * activity's fields, and unbind clears them again.
 */
package com.belnofen.cleaner.ui.junkclean;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class JunkCleanActivity_ViewBinding implements Unbinder {
  private JunkCleanActivity target;

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target) {
    // The decor view holds the views only after setContentView, so binding must follow it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkCleanActivity_ViewBinding(JunkCleanActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.rlWrapper = Utils.findRequiredViewAsType(source, R.id.rl_wrapper, CleanerStringDecoder.decode(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkCleanActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.rlWrapper = null;
  }
}
