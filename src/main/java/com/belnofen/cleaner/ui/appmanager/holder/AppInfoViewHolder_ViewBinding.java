/*
 * Wires the six row views of AppInfoViewHolder to their layout ids and clears them again. The
 * constructor runs on the UI thread and fills every field, and unbind may then be called once per
 * binding.
 */
package com.belnofen.cleaner.ui.appmanager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class AppInfoViewHolder_ViewBinding implements Unbinder {
  private AppInfoViewHolder target;

  @UiThread
  public AppInfoViewHolder_ViewBinding(AppInfoViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view is not of the given class,
    // so a layout mismatch fails at bind time rather than on first use.
    target.mAppIcon = Utils.findRequiredViewAsType(source, R.id.app_icon, CleanerStringDecoder.decode(""), ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, CleanerStringDecoder.decode(""), TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.tv_date, CleanerStringDecoder.decode(""), TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.tv_size, CleanerStringDecoder.decode(""), TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progress, CleanerStringDecoder.decode(""), ProgressBar.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.cb, CleanerStringDecoder.decode(""), AppCompatCheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppInfoViewHolder target = this.target;
    // A second unbind finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    // The reference is cleared before the fields, so this binding no longer holds the holder even
    // though the fields are reset through the local copy.
    this.target = null;

    target.mAppIcon = null;
    target.mTitle = null;
    target.mDate = null;
    target.mSize = null;
    target.mProgressBar = null;
    target.checkBox = null;
  }
}
