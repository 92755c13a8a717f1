/*
 * ButterKnife binding for AppDetailFragment. The constructor looks up each annotated view by id
 * under the given root and assigns it to the matching fragment field, and unbind sets those fields
 * back to null. findRequiredViewAsType throws if a view is missing or has the wrong type, so the
 * layout must contain all seven ids.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;

public class AppDetailFragment_ViewBinding implements Unbinder {
  private AppDetailFragment target;

  @UiThread
  public AppDetailFragment_ViewBinding(AppDetailFragment target, View source) {
    this.target = target;

    target.iconImage = Utils.findRequiredViewAsType(source, 2131361972, CleanerStringDecoder.decode(""), ImageView.class);
    target.appNameView = Utils.findRequiredViewAsType(source, 2131361977, CleanerStringDecoder.decode(""), TextView.class);
    target.versionView = Utils.findRequiredViewAsType(source, 2131361986, CleanerStringDecoder.decode(""), TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, 2131361984, CleanerStringDecoder.decode(""), TextView.class);
    target.packageView = Utils.findRequiredViewAsType(source, 2131361981, CleanerStringDecoder.decode(""), TextView.class);
    target.dateView = Utils.findRequiredViewAsType(source, 2131361971, CleanerStringDecoder.decode(""), TextView.class);
    target.versionContainer = Utils.findRequiredViewAsType(source, 2131363435, CleanerStringDecoder.decode(""), LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    // target is cleared before the fields are, so a second unbind sees null and throws
    // IllegalStateException instead of clearing the fields again.
    this.target = null;

    target.iconImage = null;
    target.appNameView = null;
    target.versionView = null;
    target.sizeView = null;
    target.packageView = null;
    target.dateView = null;
    target.versionContainer = null;
  }
}
