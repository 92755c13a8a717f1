/*
 * Connects a PrivacyConfirmActivity to the views of its layout, and undoes that connection later.
 * The constructor finds each required view under source by its R.id, casts it to the field's type
 * and stores it on the target. Four of those views also get a debouncing click listener that
 * forwards to target.onClick. Each of those four is also kept in its own field so that unbind can
 * detach its listener. unbind runs after the constructor, and only once: it clears the target's
 * view fields and removes the listeners.
 */
package com.belnofen.cleaner.ui.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class PrivacyConfirmActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled in. unbind sets this to null, which is how a second
   * unbind call is detected.
   */
  private PrivacyConfirmActivity target;

  /**
   * This and the next three View fields hold the views that were given click listeners. They are
   * kept only so unbind can remove those listeners again.
   */
  private View view2131362655;

  private View view2131361873;

  private View view2131362854;

  private View view2131362897;

  @UiThread
  public PrivacyConfirmActivity_ViewBinding(PrivacyConfirmActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacyConfirmActivity_ViewBinding(final PrivacyConfirmActivity target, View source) {
    this.target = target;

    View view;
    // The plain View is looked up first because it has two uses: it is stored in view2131362655
    // and gets the listener, while the cast reference goes onto the target.
    view = Utils.findRequiredView(source, R.id.open_btn, CleanerStringDecoder.decode(""));
    target.openBtn = Utils.castView(view, R.id.open_btn, CleanerStringDecoder.decode(""), ViewGroup.class);
    view2131362655 = view;
    // DebouncingOnClickListener filters out repeat clicks that arrive back to back. All four
    // listeners call the same target.onClick, which must tell the views apart by the View passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in one step, so no extra reference is kept
    // for them.
    target.loadingProgressbar = Utils.findRequiredViewAsType(source, R.id.loading_progressbar, CleanerStringDecoder.decode(""), ProgressBar.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, CleanerStringDecoder.decode(""), TextView.class);
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacy_layout, CleanerStringDecoder.decode(""), LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ad_notice, CleanerStringDecoder.decode(""));
    target.adNotice = Utils.castView(view, R.id.ad_notice, CleanerStringDecoder.decode(""), TextView.class);
    view2131361873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan_result_open_btn, CleanerStringDecoder.decode(""));
    target.scanResultOpenBtn = Utils.castView(view, R.id.scan_result_open_btn, CleanerStringDecoder.decode(""), TextView.class);
    view2131362854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, CleanerStringDecoder.decode(""), AppCompatCheckBox.class);
    target.continueTip = Utils.findRequiredViewAsType(source, R.id.continue_tip, CleanerStringDecoder.decode(""), TextView.class);
    view = Utils.findRequiredView(source, R.id.skip, CleanerStringDecoder.decode(""));
    target.skip = Utils.castView(view, R.id.skip, CleanerStringDecoder.decode(""), TextView.class);
    view2131362897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.junkSize = Utils.findRequiredViewAsType(source, R.id.junk_size, CleanerStringDecoder.decode(""), TextView.class);
    target.junkScanningView = Utils.findRequiredViewAsType(source, R.id.junk_scanning_view, CleanerStringDecoder.decode(""), LottieAnimationView.class);
    target.privacyConfirmLayout = Utils.findRequiredViewAsType(source, R.id.privacy_confirm_layout, CleanerStringDecoder.decode(""), ViewGroup.class);
    target.actStartScanningLayout = Utils.findRequiredViewAsType(source, R.id.act_start_scanning_layout, CleanerStringDecoder.decode(""), ViewGroup.class);
    target.actStartScanResultLayout = Utils.findRequiredViewAsType(source, R.id.act_start_scan_result_layout, CleanerStringDecoder.decode(""), ViewGroup.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, CleanerStringDecoder.decode(""), ProgressBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, CleanerStringDecoder.decode(""), RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyConfirmActivity target = this.target;
    // A null target means unbind already ran, so a second call fails fast with
    // IllegalStateException instead of clearing twice.
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
    // Cleared first so that this binding stops holding the activity.
    this.target = null;

    // Nulling the target's view fields drops its references to the views once the binding is torn
    // down.
    target.openBtn = null;
    target.loadingProgressbar = null;
    target.start = null;
    target.privacyLayout = null;
    target.adNotice = null;
    target.scanResultOpenBtn = null;
    target.checkBox = null;
    target.continueTip = null;
    target.skip = null;
    target.junkSize = null;
    target.junkScanningView = null;
    target.privacyConfirmLayout = null;
    target.actStartScanningLayout = null;
    target.actStartScanResultLayout = null;
    target.progressbar = null;
    target.rootLayout = null;

    // Each listener is removed because it captures the target. Only then is the saved view
    // reference dropped.
    view2131362655.setOnClickListener(null);
    view2131362655 = null;
    view2131361873.setOnClickListener(null);
    view2131361873 = null;
    view2131362854.setOnClickListener(null);
    view2131362854 = null;
    view2131362897.setOnClickListener(null);
    view2131362897 = null;
  }
}
