/*
 * Connects MainFragment to the views of its inflated layout and routes their clicks back to it.
 * The constructor looks up each required view, assigns mainAnim, topBtn and adContainer into the
 * fragment, and gives the six clickable views a debouncing listener that calls onItemClick. unbind
 * reverses every assignment and listener.
 */
package com.belnofen.cleaner.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

/**
 * Keeps the clickable views so unbind can remove their listeners; adContainer gets no listener and
 * isn't kept.
 */
public class MainFragment_ViewBinding implements Unbinder {
    private MainFragment target;

    private View viewMainAnim;
    private View viewTopBtn;
    private View viewBoosterLy;
    private View viewJunkLy;
    private View viewPermissionLy;
    private View viewSettingsLy;

    @UiThread
    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.main_anim, CleanerStringDecoder.decode(""));
        // castView checks the found view's type and throws with the given description if it
        // doesn't match.
        target.mainAnim = Utils.castView(view, R.id.main_anim, CleanerStringDecoder.decode(""), LottieAnimationView.class);
        viewMainAnim = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_btn, CleanerStringDecoder.decode(""));
        target.topBtn = Utils.castView(view, R.id.top_btn, CleanerStringDecoder.decode(""), TextView.class);
        viewTopBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
        // Lookup and cast happen in one call here, since this view needs no click listener.
        target.adContainer = Utils.findRequiredViewAsType(source, R.id.ad_container, CleanerStringDecoder.decode(""), FrameLayout.class);
        viewBoosterLy = Utils.findRequiredView(source, R.id.booster_ly, CleanerStringDecoder.decode(""));
        viewBoosterLy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
        viewJunkLy = Utils.findRequiredView(source, R.id.junk_ly, CleanerStringDecoder.decode(""));
        viewJunkLy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
        viewPermissionLy = Utils.findRequiredView(source, R.id.permission_ly, CleanerStringDecoder.decode(""));
        viewPermissionLy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
        viewSettingsLy = Utils.findRequiredView(source, R.id.settings_ly, CleanerStringDecoder.decode(""));
        viewSettingsLy.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onItemClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) {
            throw new IllegalStateException(CleanerStringDecoder.decode(""));
        }
        this.target = null;

        // Nulling the fragment fields is what makes MainFragment's null checks on mainAnim hold
        // after onDestroyView.
        target.mainAnim = null;
        target.topBtn = null;
        target.adContainer = null;

        // Removing the listeners drops their captured reference to the fragment, so the views no
        // longer keep it alive.
        viewMainAnim.setOnClickListener(null);
        viewMainAnim = null;
        viewTopBtn.setOnClickListener(null);
        viewTopBtn = null;
        viewBoosterLy.setOnClickListener(null);
        viewBoosterLy = null;
        viewJunkLy.setOnClickListener(null);
        viewJunkLy = null;
        viewPermissionLy.setOnClickListener(null);
        viewPermissionLy = null;
        viewSettingsLy.setOnClickListener(null);
        viewSettingsLy = null;
    }
}
