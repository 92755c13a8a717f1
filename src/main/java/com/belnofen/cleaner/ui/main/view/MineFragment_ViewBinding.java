/*
 * Binds MineFragment's two TextViews and wires four clickable views to the fragment's onClick,
 * then undoes all of it in unbind. The constructor looks up each view by id and throws if one is
 * missing or of the wrong type. It keeps the clickable views so that unbind can detach their
 * listeners. unbind clears the target, so a second call throws.
 */
package com.belnofen.cleaner.ui.main.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Kept only so that unbind can remove this view's listener.
   */
  private View view7f0a01ab;

  private View view7f0a038f;

  private View view7f0a0365;

  private View view7f0a0041;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment fragment, View source) {
    this.target = fragment;

    View view;
    // The string argument names the field in the exception thrown when the view is missing.
    fragment.totalDays = Utils.findRequiredViewAsType(source, 2131362587, CleanerStringDecoder.decode(""), TextView.class);
    fragment.mineDaysTitle = Utils.findRequiredViewAsType(source, 2131362597, CleanerStringDecoder.decode(""), TextView.class);
    view = Utils.findRequiredView(source, 2131362219, CleanerStringDecoder.decode(""));
    view7f0a01ab = view;
    // The debouncing listener ignores a repeat click that comes before the main thread re-enables
    // it, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131362703, CleanerStringDecoder.decode(""));
    view7f0a038f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131362661, CleanerStringDecoder.decode(""));
    view7f0a0365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131361857, CleanerStringDecoder.decode(""));
    view7f0a0041 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.totalDays = null;
    target.mineDaysTitle = null;

    // Removing the listeners drops the anonymous classes' references to the fragment held by these
    // views.
    view7f0a01ab.setOnClickListener(null);
    view7f0a01ab = null;
    view7f0a038f.setOnClickListener(null);
    view7f0a038f = null;
    view7f0a0365.setOnClickListener(null);
    view7f0a0365 = null;
    view7f0a0041.setOnClickListener(null);
    view7f0a0041 = null;
  }
}
