/*
 * Binds the views of a PrivacyPhotoHomeActivity layout into the activity's fields with Butter
 * Knife helpers, and sends clicks on the photo and video tabs to the activity's onClick. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. unbind clears the fields and listeners and may run only once, because a second call
 * finds target null and throws.
 */
package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class PrivacyPhotoHomeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the binding has already been released.
   */
  private PrivacyPhotoHomeActivity target;

  /**
   * Kept so unbind can remove the click listener that the constructor set on it.
   */
  private View photoTabView;

  private View videoTabView;

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(PrivacyPhotoHomeActivity target) {
    // Searches the whole window, so setContentView must already have run or the required lookups
    // fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyPhotoHomeActivity_ViewBinding(final PrivacyPhotoHomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is of the wrong class; the
    // decoded string is only the description used in that failure.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.video_view_pager, CleanerStringDecoder.decode(""), ViewPager.class);
    target.mPhotoTv = Utils.findRequiredViewAsType(source, R.id.photo_tab_name, CleanerStringDecoder.decode(""), TextView.class);
    target.mPhotoLine = Utils.findRequiredView(source, R.id.photo_tab_line, CleanerStringDecoder.decode(""));
    target.mVideoTv = Utils.findRequiredViewAsType(source, R.id.video_tab_name, CleanerStringDecoder.decode(""), TextView.class);
    target.mVideoLine = Utils.findRequiredView(source, R.id.video_tab_line, CleanerStringDecoder.decode(""));
    view = Utils.findRequiredView(source, R.id.photo_tab, CleanerStringDecoder.decode(""));
    photoTabView = view;
    // The debouncing listener ignores a repeat click that arrives before the first one has been
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_tab, CleanerStringDecoder.decode(""));
    videoTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPhotoHomeActivity target = this.target;
    // A second unbind ends here with an exception, because the first call nulled target.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mViewPager = null;
    target.mPhotoTv = null;
    target.mPhotoLine = null;
    target.mVideoTv = null;
    target.mVideoLine = null;

    // Removing the listeners drops the anonymous classes, which hold a reference to the activity.
    photoTabView.setOnClickListener(null);
    photoTabView = null;
    videoTabView.setOnClickListener(null);
    videoTabView = null;
  }
}
