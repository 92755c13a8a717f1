/*
 * Binds the four annotated view fields of NotificationGuideActivity to views found by id under a
 * source view, and clears them on unbind. The one-argument constructor uses the activity window's
 * decor view as the source. findRequiredViewAsType throws if a view is missing or has the wrong
 * type, so the layout must already be set.
 */
package com.belnofen.cleaner.ui.permissionguide;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class NotificationGuideActivity_ViewBinding implements Unbinder {
  private NotificationGuideActivity target;

  @UiThread
  public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationGuideActivity_ViewBinding(NotificationGuideActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.allowBtn = Utils.findRequiredViewAsType(source, R.id.allow_btn, CleanerStringDecoder.decode(""), TextView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.animation_view, CleanerStringDecoder.decode(""), LottieAnimationView.class);
    target.tvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, CleanerStringDecoder.decode(""), TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationGuideActivity target = this.target;
    // unbind may run only once: the target reference is nulled below, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.toolbar = null;
    target.allowBtn = null;
    target.animationView = null;
    target.tvResult = null;
  }
}
