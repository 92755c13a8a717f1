/*
 * Shows the junk scan result list and runs the clean animation, acting as the view for a
 * JunkScanPresenterImpl it creates in onCreate. After the layout inflates, it builds the adapter
 * from the presenter's groups and triggers a first size refresh; in auto mode that refresh starts
 * the clean immediately. Cleaning hides the list and header, plays the Lottie animation and starts
 * a 3-second timer that calls finishWait. The presenter's result is then passed once to the
 * hosting JunkCleanActivity.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.BaseFragment;
import com.belnofen.cleaner.ui.featureguide.FeatureGuideManager;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.main.event.JunkCheckEvent;
import com.belnofen.cleaner.ui.main.event.StatusRefreshEvent;
import com.belnofen.cleaner.ui.main.model.HomeStatusUpdater;
import com.belnofen.cleaner.utils.TimedPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class JunkScanResultFragment extends BaseFragment implements JunkScanView, JunkScanResultAdapter.OnSelectItemChangedListener {
    public static final String TAG = JunkScanResultFragment.class.getSimpleName();
    private JunkScanResultAdapter mAdapter;
    @BindView(R.id.content_layout)
    ViewGroup mAnimLayout;
    @BindView(R.id.animation_view)
    LottieAnimationView mCleanAnim;
    private Disposable mDisposable;
    @BindView(R.id.junk_scan_header_container)
    ViewGroup mHeaderContainer;
    @BindView(R.id.junk_clean_btn)
    TextView mJunkCleanBtn;
    @BindView(R.id.junk_size)
    TextView mJunkSizeTextView;
    @BindView(R.id.junk_size_unit)
    TextView mJunkSizeUnitTextView;
    private JunkScanPresenter mPresenter;
    @BindView(R.id.expandable_listview)
    RecyclerView mRecyclerView;
    /**
     * Ensures the result screen is opened at most once, even if gotoCleanResult arrives more than
     * once.
     */
    private boolean hasGotoCleanResult;
    /**
     * Read from the arguments in onCreateView; when true the clean starts without a click and the
     * clean button is hidden.
     */
    private boolean isAutoClean = false;
    @SuppressLint({"HandlerLeak"})
    private Handler cleanHandler = new Handler() {
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    /**
     * Needs a number and a unit, joined without a separator, e.g. {"12.5","MB"} becomes "12.5MB";
     * it opens nothing if detached or given fewer than two parts, though guideShown is set either
     * way.
     */
    private void goJunkCleanResultActivity(String[] junkSizeUnit) {
        FeatureGuideManager.getInstance().guideShown = true;
        if (getActivity() != null && junkSizeUnit != null && junkSizeUnit.length >= 2) {
            ((JunkCleanActivity) getActivity()).showCleanResultActivity(junkSizeUnit[0] + junkSizeUnit[1]);
        }
    }

    /**
     * Loads the composition synchronously from assets on the calling thread and repeats it without
     * end; the 3-second timer, not the animation's end, moves the flow on.
     */
    private void initCleanAnimation() {
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getActivity(), CleanerStringDecoder.decode(""));
        mCleanAnim.setComposition(composition);
        mCleanAnim.setRepeatCount(LottieDrawable.INFINITE);
        mCleanAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            public void onAnimationRepeat(Animator animator) {
                super.onAnimationRepeat(animator);
            }
        });
    }

    /**
     * Must run after ButterKnife binding and after the presenter exists, since the adapter takes
     * the presenter's groups and the first onSelectItemChanged uses the bound views.
     */
    private void initView(View view) {
        setUnbinder(ButterKnife.bind(this, view));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new JunkScanResultAdapter(mPresenter.getJunkGroups());
        mAdapter.setCallback(this);
        mRecyclerView.setAdapter(mAdapter);
        // in auto-clean mode this also starts the clean (setCleanBtnEnabled)
        onSelectItemChanged();
        if (isAutoClean) {
            mJunkCleanBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is stored in the arguments so it survives fragment recreation; onCreateView reads
     * it back.
     */
    public static JunkScanResultFragment newInstance(boolean auto) {
        JunkScanResultFragment fragment = new JunkScanResultFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(CleanerStringDecoder.decode(""), auto);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * startClean runs first and, through the view, shows and plays the animation and starts the
     * timer; only then is the composition set and the status refresh event posted.
     */
    private void performClean() {
        mPresenter.startClean();
        initCleanAnimation();
        EventBus.getDefault().post(new StatusRefreshEvent());
    }

    public void disableCleanBtn() {
        mJunkCleanBtn.setVisibility(View.GONE);
    }

    public void gotoCleanResult(String[] junkSizeUnit) {
        if (!hasGotoCleanResult) {
            hasGotoCleanResult = true;
            goJunkCleanResultActivity(junkSizeUnit);
        }
    }

    @OnClick({R.id.junk_clean_btn})
    public void onCleanClick(View view) {
        performClean();
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter loads the junk groups in its constructor, so they are ready before
        // onCreateView builds the adapter.
        mPresenter = new JunkScanPresenterImpl(getActivity());
        mPresenter.attachView(this);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_junk_scan_result, container, false);
        isAutoClean = getArguments().getBoolean(CleanerStringDecoder.decode(""));
        EventBus.getDefault().post(new JunkCheckEvent());
        JunkCleanActivity junkCleanActivity = (JunkCleanActivity) getActivity();
        if (junkCleanActivity != null) {
            junkCleanActivity.switchCleanStatusColor(R.color.junk_top_bar_bg, R.color.red);
        }
        initView(view);
        return view;
    }

    public void onDestroy() {
        // Cancels the 3-second timer so finishWait is not called after the fragment is gone.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    public void onSelectItemChanged() {
        mPresenter.onSelectItemChanged();
    }

    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    /**
     * Sets the button label to the clean text plus the joined size, then either starts the clean
     * in auto mode, regardless of isEnable, or applies isEnable to the button.
     */
    public void setCleanBtnEnabled(boolean isEnable, String[] junkSizeUnit) {
        if (junkSizeUnit != null) {
            mJunkCleanBtn.setText(getString(R.string.junk_clean) + " " + junkSizeUnit[0] + junkSizeUnit[1]);
            TimedPrefs.appendData(junkSizeUnit[0], junkSizeUnit[1]);
            HomeStatusUpdater.INSTANCE.update();
        }
        if (getContext() != null && isAutoClean) {
            performClean();
        } else {
            mJunkCleanBtn.setEnabled(isEnable);
        }
    }

    /**
     * Swaps the list UI for the animation layout and recolors the host bars. With the presenter's
     * wait, the result appears about 3 seconds after the clean starts, or as soon as cleaning ends
     * if it takes longer.
     */
    public void showCleanAnim(long totalSize) {
        mJunkCleanBtn.setVisibility(View.GONE);
        mHeaderContainer.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.GONE);
        mAnimLayout.setVisibility(View.VISIBLE);
        JunkCleanActivity junkCleanActivity = (JunkCleanActivity) getActivity();
        if (junkCleanActivity != null) {
            junkCleanActivity.switchCleanStatusColor(R.color.clean_toolbar_bg, R.color.status_bar_clean);
        }
        mCleanAnim.playAnimation();
        // Let the presenter deliver the result once the animation has run for 3 seconds
        mDisposable = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            mPresenter.finishWait();
        });

    }

    /**
     * Puts the number and the unit in separate header views; null leaves both unchanged.
     */
    public void updateSizeInfo(String[] junkSizeUnit) {
        if (junkSizeUnit != null) {
            mJunkSizeTextView.setText(junkSizeUnit[0]);
            mJunkSizeUnitTextView.setText(junkSizeUnit[1]);
        }
    }
}
