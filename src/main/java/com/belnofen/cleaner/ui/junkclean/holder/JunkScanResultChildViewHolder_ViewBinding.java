/*
 * Fills the four public view fields of a result child holder from its item view and clears them
 * again on unbind. Each findRequiredViewAsType call fails at once if the id is missing from the
 * item layout or the view has a different type, so layout and fields must stay in step.
 */
package com.belnofen.cleaner.ui.junkclean.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class JunkScanResultChildViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultChildViewHolder target;

  @UiThread
  public JunkScanResultChildViewHolder_ViewBinding(JunkScanResultChildViewHolder target,
      View source) {
    this.target = target;

    // The source is the item view, so these ids must be in the child row layout.
    target.mJunkIcon = Utils.findRequiredViewAsType(source, R.id.junk_icon, CleanerStringDecoder.decode(""), ImageView.class);
    target.mJunkName = Utils.findRequiredViewAsType(source, R.id.junk_name, CleanerStringDecoder.decode(""), TextView.class);
    target.mJunkSize = Utils.findRequiredViewAsType(source, R.id.junk_size, CleanerStringDecoder.decode(""), TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, CleanerStringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultChildViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mJunkIcon = null;
    target.mJunkName = null;
    target.mJunkSize = null;
    target.mCheckBox = null;
  }
}
