/*
 * Fills the four view fields of a scan-list holder from its row view and clears them on unbind.
 * Each lookup fails at once if its id is missing from the row layout or names a view of a
 * different type, so adding, removing or retyping a view there needs a matching change here.
 */
package com.belnofen.cleaner.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class JunkScanViewHolder_ViewBinding implements Unbinder {
  private JunkScanViewHolder target;

  @UiThread
  public JunkScanViewHolder_ViewBinding(JunkScanViewHolder target, View source) {
    this.target = target;

    // The ids come from the same R class the holder uses, so both must point to the same row
    // layout.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, CleanerStringDecoder.decode(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, CleanerStringDecoder.decode(""), TextView.class);
    target.mYesImage = Utils.findRequiredViewAsType(source, R.id.scan_yes, CleanerStringDecoder.decode(""), ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, CleanerStringDecoder.decode(""), ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mYesImage = null;
    target.mProgressBar = null;
  }
}
