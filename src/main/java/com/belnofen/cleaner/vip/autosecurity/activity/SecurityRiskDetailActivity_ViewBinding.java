/*
 * Binds the activity's four view fields to views found under a given root and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as that root. Unbind works
 * only once: it clears target first, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.belnofen.cleaner.vip.autosecurity.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class SecurityRiskDetailActivity_ViewBinding implements Unbinder {
  private SecurityRiskDetailActivity target;

  @UiThread
  public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecurityRiskDetailActivity_ViewBinding(SecurityRiskDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if a view is missing or has the wrong type, so the layout must
    // hold all four IDs with these classes.
    target.mRootContainer = Utils.findRequiredViewAsType(source, 2131362746, CleanerStringDecoder.decode(""), LinearLayout.class);
    target.mScanResult = Utils.findRequiredViewAsType(source, 2131362852, CleanerStringDecoder.decode(""), TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, androidx.legacy.preference.R.id.recycler_view, CleanerStringDecoder.decode(""), RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityRiskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));

    // Clearing target first makes any later unbind throw, and nulling the fields drops the
    // activity's references to its views.
    this.target = null;

    target.mRootContainer = null;
    target.mScanResult = null;
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
