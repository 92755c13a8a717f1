/*
 * Connects the fragment's bound fields to views in the inflated layout and routes clean button
 * clicks to onCleanClick. The constructor looks up each required view by id and casts it. unbind
 * clears every field and the button listener so the views can be released with the layout. unbind
 * may succeed only once per binding.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

public class JunkScanResultFragment_ViewBinding implements Unbinder {
  private JunkScanResultFragment target;

  private View cleanBtnView;

  @UiThread
  public JunkScanResultFragment_ViewBinding(final JunkScanResultFragment junkScanResultFragment, View source) {
    this.target = junkScanResultFragment;
    junkScanResultFragment.mJunkSizeTextView = Utils.<TextView>findRequiredViewAsType(source, R.id.junk_size, CleanerStringDecoder.decode(""), TextView.class);
    junkScanResultFragment.mJunkSizeUnitTextView = Utils.<TextView>findRequiredViewAsType(source, R.id.junk_size_unit, CleanerStringDecoder.decode(""), TextView.class);
    junkScanResultFragment.mRecyclerView = Utils.<RecyclerView>findRequiredViewAsType(source, R.id.expandable_listview, CleanerStringDecoder.decode(""), RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.junk_clean_btn, CleanerStringDecoder.decode(""));
    junkScanResultFragment.mJunkCleanBtn = Utils.<TextView>castView(view, R.id.junk_clean_btn, CleanerStringDecoder.decode(""), TextView.class);
    // Kept so unbind can remove the listener, which holds a reference to the fragment.
    this.cleanBtnView = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        junkScanResultFragment.onCleanClick(v);
      }
    });
    junkScanResultFragment.mAnimLayout = Utils.<ViewGroup>findRequiredViewAsType(source, R.id.content_layout, CleanerStringDecoder.decode(""), ViewGroup.class);
    junkScanResultFragment.mHeaderContainer = Utils.<ViewGroup>findRequiredViewAsType(source, R.id.junk_scan_header_container, CleanerStringDecoder.decode(""), ViewGroup.class);
    junkScanResultFragment.mCleanAnim = Utils.<LottieAnimationView>findRequiredViewAsType(source, R.id.animation_view,  CleanerStringDecoder.decode(""), LottieAnimationView.class);
  }

  @CallSuper
  public void unbind() {
    JunkScanResultFragment junkScanResultFragment = this.target;
    if (junkScanResultFragment != null) {
      this.target = null;
      junkScanResultFragment.mJunkSizeTextView = null;
      junkScanResultFragment.mJunkSizeUnitTextView = null;
      junkScanResultFragment.mRecyclerView = null;
      junkScanResultFragment.mJunkCleanBtn = null;
      junkScanResultFragment.mAnimLayout = null;
      junkScanResultFragment.mHeaderContainer = null;
      junkScanResultFragment.mCleanAnim = null;
      this.cleanBtnView.setOnClickListener(null);
      this.cleanBtnView = null;
      return;
    }
    throw new IllegalStateException(CleanerStringDecoder.decode(""));
  }
}
