/*
 * Looks up the four views of a feature row by id into the holder's fields and clears them on
 * unbind. Every lookup is required and typed, so a layout lacking one of these ids, or holding a
 * different view class there, fails while the holder is being built rather than when a field is
 * first used.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class FeatureViewHolder_ViewBinding implements Unbinder {
  private FeatureViewHolder target;

  @UiThread
  public FeatureViewHolder_ViewBinding(FeatureViewHolder target, View source) {
    this.target = target;

    // The icon must be an ImageView and the other three TextViews, matching the adapter's calls to
    // setImageDrawable and setText.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.icon, CleanerStringDecoder.decode(""), ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, 2131363393, CleanerStringDecoder.decode(""), TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, 2131363371, CleanerStringDecoder.decode(""), TextView.class);
    target.tvAction = Utils.findRequiredViewAsType(source, 2131363367, CleanerStringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeatureViewHolder target = this.target;
    // After the first unbind the target is null, so a second call throws.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvAction = null;
  }
}
