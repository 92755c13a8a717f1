/*
 * Shows the splash fragment's layout with a version label and a looping Lottie animation.
 * onCreateView inflates the layout and waits for the animation view's first layout pass. Half a
 * second later it starts the animation on the main thread, if the activity is still alive. The
 * lifecycle overrides pass each event to Tracker before the default handling.
 */
package com.belnofen.cleaner.ui.splash;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.utils.PackageUtils;

public class SplashFragment extends Fragment {
    private static final String TAG = CleanerStringDecoder.decode("");

    private LinearLayout iconContainer;

    private TextView versionName;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    private void showSplashAnimation(LottieAnimationView mSpAnimationView) {
        // Loads the composition synchronously from assets on the calling thread, which is the main
        // thread here, so a large file holds up the UI until it is read.
        mSpAnimationView.setComposition(LottieCompositionFactory.fromAssetSync(getActivity(), CleanerStringDecoder.decode("")).getValue());
        mSpAnimationView.playAnimation();
        // repeat forever
        mSpAnimationView.setRepeatCount(LottieDrawable.INFINITE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_splash_stbst_fragment, container, false);
        versionName = view.findViewById(R.id.app_version);
        versionName.setText(CleanerStringDecoder.decode(""));
        iconContainer = view.findViewById(R.id.icon_container);
        LottieAnimationView mSpAnimationView = view.findViewById(R.id.sp_anim);
        mSpAnimationView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the body run for the first layout pass
                        // only; later passes would otherwise schedule the animation again.
                        mSpAnimationView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The no-argument Handler posts to the looper of the current thread, the
                        // main thread inside a layout callback, so the animation starts about 500
                        // ms after the first layout.
                        new Handler().postDelayed(() -> {
                            // The activity can finish during the delay, so the animation is
                            // skipped when it is gone.
                            if (!PackageUtils.isActivityGone(getActivity())) {
                                showSplashAnimation(mSpAnimationView);
                            }
                        }, 500);
                    }
                });
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
