/*
 * Binds the group header row of the result list, which has an arrow, type name, item count, total
 * size and checkbox, into the holder's fields, and clears them on unbind. Each lookup fails at
 * once if its id is missing from the row layout or names a view of another type, so renaming a
 * view in the layout needs a matching change here.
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

public class JunkScanResultGroupViewHolder_ViewBinding implements Unbinder {
  private JunkScanResultGroupViewHolder target;

  @UiThread
  public JunkScanResultGroupViewHolder_ViewBinding(JunkScanResultGroupViewHolder target,
      View source) {
    this.target = target;

    // All five ids must be present in the group row layout under the source view.
    target.mArrow = Utils.findRequiredViewAsType(source, R.id.arrow, CleanerStringDecoder.decode(""), ImageView.class);
    target.mJunkTypeName = Utils.findRequiredViewAsType(source, R.id.junk_type_name, CleanerStringDecoder.decode(""), TextView.class);
    target.mJunkItemCount = Utils.findRequiredViewAsType(source, R.id.junk_item_count, CleanerStringDecoder.decode(""), TextView.class);
    target.mTotalSize = Utils.findRequiredViewAsType(source, R.id.total_size, CleanerStringDecoder.decode(""), TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, CleanerStringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkScanResultGroupViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mArrow = null;
    target.mJunkTypeName = null;
    target.mJunkItemCount = null;
    target.mTotalSize = null;
    target.mCheckBox = null;
  }
}
