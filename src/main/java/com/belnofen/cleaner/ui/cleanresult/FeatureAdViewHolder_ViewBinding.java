/*
 * Fills the ad holder's container field from its item view and clears it again on unbind. The
 * lookup is required and typed, so a layout without that id, or with a view other than a
 * LinearLayout there, fails at construction. unbind throws if it is called a second time.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class FeatureAdViewHolder_ViewBinding implements Unbinder {
  private FeatureAdViewHolder target;

  @UiThread
  public FeatureAdViewHolder_ViewBinding(FeatureAdViewHolder target, View source) {
    this.target = target;

    target.mAdContainer = Utils.findRequiredViewAsType(source, 2131362381, CleanerStringDecoder.decode(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureAdViewHolder target = this.target;
    // The target is nulled on the first unbind, so this check turns a repeated call into an
    // exception.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mAdContainer = null;
  }
}
