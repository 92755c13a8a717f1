/*
 * Binds FeatureGuideActivity's view fields and its clean button for ButterKnife. The constructor
 * looks up each view by id under a source view, which defaults to the window's decor view, and
 * assigns the activity's package-private fields. It also attaches the click handler. unbind undoes
 * both and may run only once.
 */
package com.belnofen.cleaner.ui.featureguide.feature;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;

public class FeatureGuideActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private FeatureGuideActivity target;

    /**
     * Kept so unbind can remove the click listener.
     */
    private View cleanView;

    @UiThread
    public FeatureGuideActivity_ViewBinding(FeatureGuideActivity target) {
        // The decor view is the lookup root, so any view in the activity's window can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeatureGuideActivity_ViewBinding(FeatureGuideActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // string argument is the description used in that error.
        target.mRootContainer = Utils.findRequiredViewAsType(source, R.id.root_container, CleanerStringDecoder.decode(""), LinearLayout.class);
        target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, CleanerStringDecoder.decode(""), RelativeLayout.class);
        target.mIcYes = Utils.findRequiredViewAsType(source, R.id.ic_yes, CleanerStringDecoder.decode(""), LottieAnimationView.class);
        target.mScanResult = Utils.findRequiredViewAsType(source, R.id.scanResult, CleanerStringDecoder.decode(""), TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, CleanerStringDecoder.decode(""), Toolbar.class);
        target.linContent = Utils.findRequiredViewAsType(source, R.id.lin_content, CleanerStringDecoder.decode(""), LinearLayout.class);
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, CleanerStringDecoder.decode(""), RelativeLayout.class);

        target.ic_content = Utils.findRequiredViewAsType(source, R.id.ic_content, CleanerStringDecoder.decode(""), ImageView.class);
        target.ic_logo = Utils.findRequiredViewAsType(source, R.id.ic_logo, CleanerStringDecoder.decode(""), ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, CleanerStringDecoder.decode(""), TextView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, CleanerStringDecoder.decode(""), TextView.class);


        View view;
        view = Utils.findRequiredView(source, R.id.clean, CleanerStringDecoder.decode(""));
        cleanView = view;
        // Ignores further clicks until the main thread posts its reset, so a quick double tap
        // calls onCleanClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCleanClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FeatureGuideActivity target = this.target;

        // A second call throws instead of silently clearing nothing.
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        this.target = null;

        // Drops the activity's references to its views.
        target.mRootContainer = null;
        target.mInfoContainer = null;
        target.mIcYes = null;
        target.mScanResult = null;
        target.mToolbar = null;
        target.linContent = null;
        target.rlContent = null;

        target.ic_content = null;
        target.ic_logo = null;
        target.tvTitle = null;
        target.tvSubTitle = null;


        // Removing the listener breaks the button's reference to the activity through the
        // anonymous handler.
        cleanView.setOnClickListener(null);
        cleanView = null;
    }
}
