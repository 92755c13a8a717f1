/*
 * Binds the splash screen's views into fields of a SplashActivity and clears them again. The
 * constructor looks up each view by id and assigns it to the activity, and unbind() nulls the same
 * fields once. Calling unbind() a second time throws.
 */
package com.belnofen.cleaner.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // With only an activity given, views are searched from its window's decor view, so the
    // activity's layout must already be set for the lookups below to succeed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is of another class; the
    // third argument only feeds that error message.
    target.appName = Utils.findRequiredViewAsType(source, R.id.app_name, CleanerStringDecoder.decode(""), TextView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, CleanerStringDecoder.decode(""), ProgressBar.class);
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.sp_anim, CleanerStringDecoder.decode(""), LottieAnimationView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rl_stsc_root, CleanerStringDecoder.decode(""), ViewGroup.class);
    target.bgImage = Utils.findRequiredViewAsType(source, R.id.bg_image, CleanerStringDecoder.decode(""), ImageView.class);
    target.adComingLottie = Utils.findRequiredViewAsType(source, R.id.ad_coming_lottie, CleanerStringDecoder.decode(""), LottieAnimationView.class);
    target.adComingLayout = Utils.findRequiredViewAsType(source, R.id.ad_coming_layout, CleanerStringDecoder.decode(""), ViewGroup.class);
    target.bottomContent = Utils.findRequiredViewAsType(source, R.id.bottom_content, CleanerStringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    // Clearing target before the fields makes a repeated call hit the exception above instead of
    // touching the activity again.
    this.target = null;

    target.appName = null;
    target.progressbar = null;
    target.lottieAnimationView = null;
    target.rootLayout = null;
    target.bgImage = null;
    target.adComingLottie = null;
    target.adComingLayout = null;
    target.bottomContent = null;
  }
}
