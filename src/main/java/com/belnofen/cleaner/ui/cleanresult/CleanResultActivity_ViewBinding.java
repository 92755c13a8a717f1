/*
 * Wires the views of a clean-result activity into its fields and connects the close button's click
 * to the activity's onClick, then undoes all of it in unbind. The one-argument constructor
 * searches the window's decor view, while the two-argument one searches any given root. Every
 * lookup is required, so a missing or wrongly typed view fails when the binding is built. unbind
 * may run only once per binding, because it clears the target and throws on a second call.
 */
package com.belnofen.cleaner.ui.cleanresult;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class CleanResultActivity_ViewBinding implements Unbinder {
  private CleanResultActivity target;

  /**
   * Keeps the close button so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view7f0a0149;

  @UiThread
  public CleanResultActivity_ViewBinding(CleanResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CleanResultActivity_ViewBinding(final CleanResultActivity target, View source) {
    this.target = target;

    // Each lookup finds a view by id under source and casts it to the given class; the decoded
    // string is the description passed along for the failure message.
    target.mRootContainer = Utils.findRequiredViewAsType(source, 2131362746, CleanerStringDecoder.decode(""), LinearLayout.class);
    target.mInfoContainer = Utils.findRequiredViewAsType(source, 2131362032, CleanerStringDecoder.decode(""), RelativeLayout.class);
    target.mIcYes = Utils.findRequiredViewAsType(source, 2131362295, CleanerStringDecoder.decode(""), LottieAnimationView.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, 2131362850, CleanerStringDecoder.decode(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, CleanerStringDecoder.decode(""), RecyclerView.class);
    // The close button is first found as a plain View, so one reference can be cast into the field
    // and also kept for the listener.
    View view = Utils.findRequiredView(source, 2131362121, CleanerStringDecoder.decode(""));
    target.close_btn = Utils.castView(view, 2131362121, CleanerStringDecoder.decode(""), ImageView.class);
    view7f0a0149 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a rapid double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.adsAlertLayout = Utils.findRequiredViewAsType(source, 2131361885, CleanerStringDecoder.decode(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanResultActivity target = this.target;
    // A null target means unbind has already run, so a repeated call throws instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    this.target = null;

    target.mRootContainer = null;
    target.mInfoContainer = null;
    target.mIcYes = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.close_btn = null;
    target.adsAlertLayout = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    view7f0a0149.setOnClickListener(null);
    view7f0a0149 = null;
  }
}
