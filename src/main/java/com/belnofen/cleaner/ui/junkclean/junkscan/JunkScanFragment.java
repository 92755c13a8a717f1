/*
 * Runs the junk scan screen. It creates a presenter and starts the scan half a second after its
 * view is built when auto-scan is on, or when startScan is called. It drives a progress bar on a 0
 * to 1000 scale in two phases. Phase one creeps to 700 while per-category results and size updates
 * arrive. Once onAllScanComplete fires, phase two runs quickly to 1000 and then tells the host
 * activity the scan is done.
 */
package com.belnofen.cleaner.ui.junkclean.junkscan;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdBannerHelper;
import com.belnofen.cleaner.data.junk.JunkManager;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.ui.base.BaseFragment;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.junkclean.model.JunkCleanModel;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.thread.ThreadHelper;
import com.belnofen.cleaner.utils.log.DebugLog;

public class JunkScanFragment extends BaseFragment implements JunkScanView {
    public static final String TAG = JunkScanFragment.class.getSimpleName();
    private JunkScanPresenter mPresenter;
    //the interval of progress animation
    private int mProgressInterval = 100;
    private ValueAnimator valueAnimator;
    /**
     * Set when every category reports done; the phase-one listener reads it to hand over to phase
     * two.
     */
    private boolean scanFirstIsFinish;
    /**
     * Holds the last value written by phase one, so phase two starts from there and the bar never
     * jumps backwards.
     */
    private int mCurrentValue;

    private void initData() {
        ThreadHelper.postDelayedOnMain(() -> {
            // mAutoScan is read when the delayed task runs, not when it is posted. The
            // isActivityGone check skips the start if the activity has gone during the 500 ms
            // wait.
            if (mPresenter != null && mAutoScan && !PackageUtils.isActivityGone(getActivity())) {
                mPresenter.onStart();
                startScanningAnim(true);
            }
        }, 500);
    }

    private void initView(View view) {
        setUnbinder(ButterKnife.bind(this, view));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                int totalCount = parent.getAdapter().getItemCount();
                // The first and last rows get a wider outer gap of 4 instead of 2. The last row
                // also gets 60dp of extra bottom space, converted to pixels.
                outRect.top = position == 0 ? 4 : 2;
                outRect.bottom = position == totalCount - 1 ? 4 + DeviceUtils.dpToPx(JunkScanFragment.this.getContext(), 60.0F) : 2;
                outRect.right = 4;
                outRect.left = 4;
            }
        });
        mJunkScanAdapter = new JunkScanAdapter();
        mRecyclerView.setAdapter(mJunkScanAdapter);
        AdBannerHelper.showBannerAd(getActivity(), mAdContainer);
    }

    @Override
    public void onAllScanComplete(long totalJunkSize) {
        this.scanFirstIsFinish = true;
        // 1000 * (7 / 10f) is 700, the end value of phase one. If the bar is at or below it, phase
        // one is cancelled and phase two starts from mCurrentValue.
        if (mCurrentValue <= 1000 * (7 / 10f)) {
            if (valueAnimator != null) {
                valueAnimator.cancel();
            }
            startScanningAnim(false);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new JunkScanPresenterImpl(getActivity());
        // The presenter is attached here, before initData's delayed task can call onStart on it.
        mPresenter.attachView(this);
        JunkCleanModel.getJunkCleanCreateModel().setValue(true);
    }

    private boolean mAutoScan;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131558561, container, false);
        // Auto-scan defaults to true when the key is missing from the arguments, but is false when
        // there are no arguments at all.
        mAutoScan = getArguments() != null && getArguments().getBoolean(CleanerStringDecoder.decode(""), true);
        initView(view);
        // initData must come after the mAutoScan read and initView, because its task reads the
        // flag and animates the bound mProgress.
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // release disposes the scan subscriptions and stops the manager's scan before the view
            // reference is dropped.
            mPresenter.release();
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This stops the update listeners, which write to mProgress, once the view hierarchy is
        // gone.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
    }

    @Override
    public void onScanComplete(JunkType type) {
        mJunkScanAdapter.onScanCompleted(type);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Does the same as initData's task but ignores mAutoScan, for callers that start the scan
     * themselves.
     */
    public void startScan() {
        ThreadHelper.postDelayedOnMain(() -> {
            if (mPresenter != null && !PackageUtils.isActivityGone(getActivity())) {
                mPresenter.onStart();
                startScanningAnim(true);
            }
        }, 500);
    }

    public void startScanningAnim(boolean isStart) {
        if (isStart) {
            // Phase one has two equal-time segments over 5000 ms with a linear interpolator: 0 to
            // 600 in the first 2500 ms, then 600 to 700 in the last 2500 ms. This makes the bar
            // slow down near its end.
            valueAnimator = ValueAnimator.ofInt(0, (int) (1000 * (6 / 10f)), (int) (1000 * (7 / 10f)));
            valueAnimator.setDuration(mProgressInterval * 50);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (!PackageUtils.isActivityGone(getActivity())) {
                    if (!scanFirstIsFinish) {
                        mCurrentValue = (int) animation.getAnimatedValue();
                        mProgress.setProgress(mCurrentValue);
                    } else {
                        // If every scan finishes while phase one is still running, the next frame
                        // switches to phase two from the last value shown.
                        valueAnimator.cancel();
                        startScanningAnim(false);
                    }
                }
            });
        } else {
            // Phase two runs from the last phase-one value up to 1000 in 600 ms; for example, from
            // 700 it covers 300 units.
            valueAnimator = ValueAnimator.ofInt(mCurrentValue, 1000);
            valueAnimator.setDuration(mProgressInterval * 6);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(animation -> {
                if (!PackageUtils.isActivityGone(getActivity())) {
                    final int value = (int) animation.getAnimatedValue();
                    mProgress.setProgress(value);
                    // Only the final frame reaches 1000, so a full phase-two run notifies the
                    // activity once. The cast requires the host to be JunkCleanActivity.
                    if (value >= 1000) {
                        ((JunkCleanActivity) getActivity()).onJunkScanAllComplete(JunkManager.getInstance(getActivity()).getTotalSize());
                    }
                }
            });
        }
        valueAnimator.start();
    }

    @BindView(androidx.legacy.preference.R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ad_container)
    ViewGroup mAdContainer;
    @BindView(2131362363)
    TextView mJunkSizeTextView;
    @BindView(2131362364)
    TextView mJunkSizeUnitTextView;

    @BindView(2131362694)
    ProgressBar mProgress;

    private JunkScanAdapter mJunkScanAdapter;

    public static JunkScanFragment newInstance(boolean autoScan) {
        JunkScanFragment fragment = new JunkScanFragment();
        Bundle args = new Bundle();
        // The autoScan value is stored under the same key that onCreateView reads.
        args.putBoolean(CleanerStringDecoder.decode(""), autoScan);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void updateJunkSize(long size) {
        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + size);
        final String[] showText = SizeFormatter.splitSize(size);

        // A zero size leaves the number text unchanged, while the unit text is still set from
        // splitSize's second element.
        if (size > 0) {
            mJunkSizeTextView.setText(showText[0]);
        }
        mJunkSizeUnitTextView.setText(showText[1]);
    }
}
