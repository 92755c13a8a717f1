/*
 * Wires NotificationCleanerActivity to its layout: the one-argument constructor searches the
 * window's decor view, the two-argument one finds the recycler view, clean button and toolbar by
 * id and gives the button a click listener that calls onCleanBtnClick. unbind undoes both the
 * field assignments and the listener.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class NotificationCleanerActivity_ViewBinding implements Unbinder {
  private NotificationCleanerActivity target;

  private View cleanBtnView;

  @UiThread
  public NotificationCleanerActivity_ViewBinding(NotificationCleanerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationCleanerActivity_ViewBinding(final NotificationCleanerActivity target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, CleanerStringDecoder.decode(""), RecyclerView.class);
    View view;
    // The button view is kept in cleanBtnView so unbind can still remove its listener after the
    // target's fields are cleared.
    view = Utils.findRequiredView(source, R.id.activity_notification_clean_btn, CleanerStringDecoder.decode(""));
    target.mCleanBtn = Utils.castView(view, R.id.activity_notification_clean_btn, CleanerStringDecoder.decode(""), TextView.class);
    cleanBtnView = view;
    // The debouncing listener drops a click that follows another too quickly, so a fast double tap
    // calls onCleanBtnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCleanBtnClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationCleanerActivity target = this.target;
    // A second unbind throws IllegalStateException because the first one nulled the target.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mRecyclerView = null;
    target.mCleanBtn = null;
    target.mToolbar = null;

    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
  }
}
