/*
 * Links the fragment's annotated view fields to views in its inflated layout, and later clears
 * them. The constructor looks up each view by id and requires it to exist with the given type.
 * unbind nulls the same fields and its own target, so a second unbind call throws
 * IllegalStateException.
 */
package com.belnofen.cleaner.ui.junkclean.junkscan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class JunkScanFragment_ViewBinding implements Unbinder {
  private JunkScanFragment target;

  @UiThread
  public JunkScanFragment_ViewBinding(JunkScanFragment target, View source) {
    this.target = target;

    // Each lookup fails if the view is missing or has the wrong type. The string argument only
    // describes the field in that failure.
    target.mJunkSizeTextView = Utils.findRequiredViewAsType(source, 2131362363,
        CleanerStringDecoder.decode(""), TextView.class);
    target.mJunkSizeUnitTextView = Utils.findRequiredViewAsType(source, 2131362364,
        CleanerStringDecoder.decode(""), TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view,
        CleanerStringDecoder.decode(""), RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, 2131362694,
        CleanerStringDecoder.decode(""), ProgressBar.class);
    target.mAdContainer = Utils.findRequiredViewAsType(source,
        com.applovin.mediation.adapters.facebook.R.id.ad_container,
        CleanerStringDecoder.decode(""), ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanFragment target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    // Clearing target before the fields is what makes a repeated unbind hit the exception above.
    this.target = null;

    target.mJunkSizeTextView = null;
    target.mJunkSizeUnitTextView = null;
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mAdContainer = null;
  }
}
