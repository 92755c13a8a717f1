/*
 * Binds and releases the four row views of a JunkNotificationViewHolder: the constructor finds
 * each view by id inside the given row and casts it to its widget type, and unbind clears them
 * again.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class JunkNotificationViewHolder_ViewBinding implements Unbinder {
  private JunkNotificationViewHolder target;

  @UiThread
  public JunkNotificationViewHolder_ViewBinding(JunkNotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or is a different view type, so the row
    // layout must keep these ids and types.
    target.mNotificationIcon = Utils.findRequiredViewAsType(source, R.id.view_holder_jn_iv, CleanerStringDecoder.decode(""), ImageView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.view_holder_jn_title_tv, CleanerStringDecoder.decode(""), TextView.class);
    target.mContentView = Utils.findRequiredViewAsType(source, R.id.view_holder_jn_content_tv, CleanerStringDecoder.decode(""), TextView.class);
    target.mNotificationTime = Utils.findRequiredViewAsType(source, R.id.view_holder_jn_time_tv, CleanerStringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkNotificationViewHolder target = this.target;
    // Nulling the target on the first unbind makes a second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mNotificationIcon = null;
    target.mTitleView = null;
    target.mContentView = null;
    target.mNotificationTime = null;
  }
}
