/*
 * Binds the ad container field of SecurityAdViewHolder by looking it up in the given row view, and
 * unbind releases it. Unbind clears both the holder reference and the field, and a second unbind
 * call throws IllegalStateException because target is already null.
 */
package com.belnofen.cleaner.vip.autosecurity.holder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class SecurityAdViewHolder_ViewBinding implements Unbinder {
  private SecurityAdViewHolder target;

  @UiThread
  public SecurityAdViewHolder_ViewBinding(SecurityAdViewHolder target, View source) {
    this.target = target;

    // Fails if the row layout lacks this ID or if the view there is not a LinearLayout.
    target.mAdContainer = Utils.findRequiredViewAsType(source, 2131362381, CleanerStringDecoder.decode(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityAdViewHolder target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));

    this.target = null;

    target.mAdContainer = null;
  }
}
