/*
 * Fills the holder's three view fields by id from the row view and clears them again on unbind.
 * findRequiredViewAsType fails with an exception if a view is missing or has the wrong type.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationcleansetting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class NotificationCleanSettingViewHolder_ViewBinding implements Unbinder {
  private NotificationCleanSettingViewHolder target;

  @UiThread
  public NotificationCleanSettingViewHolder_ViewBinding(NotificationCleanSettingViewHolder target, View source) {
    this.target = target;

    // The third argument is the description that findRequiredViewAsType puts into its error
    // message when the lookup fails.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, CleanerStringDecoder.decode(""), ImageView.class);
    target.mAppName = Utils.findRequiredViewAsType(source, R.id.app_name, CleanerStringDecoder.decode(""), TextView.class);
    target.mSwitchCompat = Utils.findRequiredViewAsType(source, R.id.switch_is_white, CleanerStringDecoder.decode(""), CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanSettingViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mAppIcon = null;
    target.mAppName = null;
    target.mSwitchCompat = null;
  }
}
