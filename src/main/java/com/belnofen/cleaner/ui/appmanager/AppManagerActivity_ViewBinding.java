/*
 * ButterKnife binding for AppManagerActivity. The one-argument constructor uses the window's decor
 * view as the search root, and the two-argument constructor assigns the four annotated fields by
 * id. unbind sets those fields back to null, and a second call throws IllegalStateException
 * because target is already cleared. Each lookup throws if its id is missing from the layout.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class AppManagerActivity_ViewBinding implements Unbinder {
  private AppManagerActivity target;

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppManagerActivity_ViewBinding(AppManagerActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, 2131362688, CleanerStringDecoder.decode(""), ProgressBar.class);
    // findRequiredView is used because unInstallBtn is declared as a plain View, so no type check
    // is needed.
    target.unInstallBtn = Utils.findRequiredView(source, 2131363427, CleanerStringDecoder.decode(""));
    target.unInstallSizeTv = Utils.findRequiredViewAsType(source, 2131363428, CleanerStringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.progressBar = null;
    target.unInstallBtn = null;
    target.unInstallSizeTv = null;
  }
}
