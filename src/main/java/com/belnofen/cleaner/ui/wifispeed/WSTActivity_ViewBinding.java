/*
 * Connects WSTActivity's annotated fields and its close button to views found under a root view.
 * Each lookup goes through the ButterKnife required-view helpers, which throw when a view is
 * absent or of the wrong type. unbind reverses the work: it clears the activity's view fields,
 * detaches the click listener, and drops the target so that a second unbind fails.
 */
package com.belnofen.cleaner.ui.wifispeed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class WSTActivity_ViewBinding implements Unbinder {
  private WSTActivity target;

  private View clickView;

  @UiThread
  public WSTActivity_ViewBinding(WSTActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WSTActivity_ViewBinding(final WSTActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""),
        Toolbar.class);
    target.adContainer = Utils.findRequiredViewAsType(source, R.id.adContainer, CleanerStringDecoder.decode(""),
        LinearLayout.class);
    target.ivWifiStatus = Utils.findRequiredViewAsType(source, R.id.iv_wifi_status, CleanerStringDecoder.decode(""),
        ImageView.class);
    target.laWifiStatus = Utils.findRequiredViewAsType(source, R.id.la_wifi_status, CleanerStringDecoder.decode(""),
        LottieAnimationView.class);
    target.tvWifiStatus = Utils.findRequiredViewAsType(source, R.id.tv_wifi_status, CleanerStringDecoder.decode(""),
        TextView.class);
    target.tvNetName = Utils.findRequiredViewAsType(source, R.id.tv_net_name, CleanerStringDecoder.decode(""),
        TextView.class);
    target.tvNetType = Utils.findRequiredViewAsType(source, R.id.tv_net_type, CleanerStringDecoder.decode(""),
        TextView.class);
    target.tvNetSpeed = Utils.findRequiredViewAsType(source, R.id.tv_net_speed, CleanerStringDecoder.decode(""),
        TextView.class);
    clickView = Utils.findRequiredView(source, R.id.btn_close, CleanerStringDecoder.decode(""));
    // ButterKnife's debouncing listener ignores further clicks until it re-enables itself on the
    // main thread, so a quick double tap reaches onClick only once.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WSTActivity target = this.target;
    // The target is cleared on the first unbind, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mToolbar = null;
    target.adContainer = null;
    target.ivWifiStatus = null;
    target.laWifiStatus = null;
    target.tvWifiStatus = null;
    target.tvNetName = null;
    target.tvNetType = null;
    target.tvNetSpeed = null;

    // Removing the listener stops the button from keeping a reference to the activity through the
    // anonymous class.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
