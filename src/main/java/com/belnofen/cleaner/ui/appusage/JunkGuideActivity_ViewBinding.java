/*
 * Binds JunkGuideActivity's allow button and routes clicks on the close image to onCloseClick.
 * unbind undoes both and may be called only once.
 */
package com.belnofen.cleaner.ui.appusage;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class JunkGuideActivity_ViewBinding implements Unbinder {
  private JunkGuideActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View closeView;

  @UiThread
  public JunkGuideActivity_ViewBinding(JunkGuideActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JunkGuideActivity_ViewBinding(final JunkGuideActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, so a layout mismatch fails when
    // the activity binds.
    target.allowBtn = Utils.findRequiredViewAsType(source, R.id.item_allow_btn, CleanerStringDecoder.decode(""), TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.close_image, CleanerStringDecoder.decode(""));
    closeView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a double tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCloseClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JunkGuideActivity target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.allowBtn = null;

    // Removing the listener drops its reference to the activity.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
