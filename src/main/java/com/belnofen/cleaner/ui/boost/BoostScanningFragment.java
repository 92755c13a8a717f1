/*
 * Shows the memory boost scan screen: a timed progress count and a looping Lottie animation run
 * first, then the result list and boost button appear. onCreateView binds the views and calls
 * initLottie, whose 5-second progress animator attaches this fragment to the scan presenter when
 * it reaches 100. From then on the fragment acts as the presenter's ScanView: it builds the
 * adapter on the first scanned app, appends later ones and keeps the count current, while
 * onMemorySumChanged rewrites the size summary and the button text. Colors, texts, image and
 * animation file all come from the shared BoostUiState singleton.
 */
package com.belnofen.cleaner.ui.boost;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.ui.boost.constract.ScanPresenter;
import com.belnofen.cleaner.ui.boost.constract.ScanView;
import com.belnofen.cleaner.ui.boost.presenter.ScanPresenterImpl;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.SizeFormatter;

import java.util.ArrayList;

public class BoostScanningFragment extends Fragment implements BoostScanResultAdapter.OnCandidatesChangedListener, View.OnClickListener, ScanView {
    public static final String TAG = CleanerStringDecoder.decode("");
    private ValueAnimator mProgressAnim;
    private RecyclerView recyclerView;
    private TextView appsCount;
    private BoostScanResultAdapter appsAdapter;
    private ScanPresenter mPresenter;
    private int itemSpace;
    private ImageView topCenterImage;
    private TextView topCenterTv;
    private LottieAnimationView mLottieView;
    private TextView progressTv;
    private AppCompatTextView btnBoost;
    private TextView candidatesMemSummary;
    private RelativeLayout scanningInfoContainer;
    private ViewGroup contentLayout;
    private TextView contentTv;
    private ViewGroup rootLayout;

    /**
     * Applies the colors, texts and visibility from BoostUiState before any animation starts. The
     * default variant shows the top image and text and hides the memory summary, and other
     * variants do the reverse; the progress text shows only when hasVariant is true.
     */
    private void initLottie() {
        rootLayout.setBackgroundColor(BoostUiState.INSTANCE.getScanningBackgroundColor());
        contentTv.setText(BoostUiState.INSTANCE.getDescription());
        progressTv.setVisibility(BoostUiState.INSTANCE.hasVariant()?View.VISIBLE:View.GONE);
        progressTv.setTextColor(BoostUiState.INSTANCE.getTextColor());
        contentTv.setTextColor(BoostUiState.INSTANCE.getTextColor());
        boolean isBoost = BoostUiState.INSTANCE.isDefaultVariant();
        topCenterImage.setVisibility(isBoost?View.VISIBLE:View.GONE);
        topCenterTv.setVisibility(isBoost?View.VISIBLE:View.GONE);
        candidatesMemSummary.setVisibility(isBoost?View.GONE:View.VISIBLE);
        topCenterImage.setImageResource(BoostUiState.INSTANCE.getImageRes());
        topCenterTv.setText(BoostUiState.INSTANCE.getDescription());
        FragmentActivity activity = getActivity();
        // If the activity is already gone, the styling stays applied but neither the progress
        // animator nor the Lottie animation is created, so the content layout stays hidden and the
        // presenter is never attached.
        if(PackageUtils.isActivityGone(activity)){
            return;
        }

        // The keyframes 0, 20, 60 and 100 split the 5000 ms evenly into three segments, so with
        // the linear interpolator the count reaches 20 at about 1667 ms, 60 at about 3333 ms and
        // 100 at the end, moving slowly at first and then twice as fast.
        mProgressAnim = ValueAnimator.ofInt(0, 20, 60, 100);
        mProgressAnim.setDuration(5000);
        mProgressAnim.setInterpolator(new LinearInterpolator());
        mProgressAnim.addUpdateListener(animator -> {
            int progress = (int) animator.getAnimatedValue();
            // Animator frames can still arrive after the host activity is finishing, and returning
            // here keeps them from touching its views.
            if(PackageUtils.isActivityGone(getActivity())){
                return;
            }
            progressTv.setText(progress + CleanerStringDecoder.decode(""));
            // The final frame switches from the scanning look to the result look, and this is the
            // only place the fragment is attached to the presenter as its view.
            if (progress >= 100) {
                rootLayout.setBackgroundColor(BoostUiState.INSTANCE.getBackgroundColor());

                mLottieView.cancelAnimation();
                mPresenter.attachView(this);
                mLottieView.setVisibility(View.GONE);
                contentTv.setVisibility(View.GONE);
                progressTv.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
            }
        });
        mProgressAnim.start();
        // The composition is parsed synchronously on the calling thread from the file BoostUiState
        // names, then looped until it is cancelled at 100 or in onDestroy.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(activity, BoostUiState.INSTANCE.getAnimationFile());
        mLottieView.setComposition(composition);
        mLottieView.setRepeatCount(LottieDrawable.INFINITE);
        mLottieView.playAnimation();
    }

    private void initRecyclerView() {
        // Only the layout manager is set here; the adapter is attached in onAppScanning when the
        // first app arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    /**
     * Creates the fragment with an empty arguments bundle, and no arguments are read anywhere in
     * this class.
     */
    public static BoostScanningFragment newInstance() {
        BoostScanningFragment fragment = new BoostScanningFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs when the boost button is clicked. It tells the presenter the list changed, then hands
     * it the adapter's current running-app list as the selection. No list is passed if no app was
     * ever scanned, because the adapter is only created on the first scan result.
     */
    private void performBoost() {
        if (null != mPresenter) {
            mPresenter.notifyListChanged();
        }
        if (null != appsAdapter) {
            ArrayList<RunningAppInfo> runningApps = appsAdapter.getRunningApps();

            mPresenter.setSelectedApps(runningApps);

        }
    }


    @Override
    public void onAppScanFinished() {
        // getContext is null once the fragment is detached, so late callbacks leave the button
        // untouched.
        if (getContext() != null) {
            if (null != btnBoost) {
                btnBoost.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAppScanning(RunningAppInfo app) {
        // The adapter is created lazily with a one-item list and this fragment as its candidates
        // listener. A scan that finds nothing therefore never creates an adapter, and the count
        // stays at the 0 set in onCreateView.
        if (null == appsAdapter) {
            ArrayList<RunningAppInfo> appLst = new ArrayList<>();
            appLst.add(app);
            appsAdapter = new BoostScanResultAdapter(appLst, this);
            if (null != recyclerView) {
                recyclerView.setAdapter(appsAdapter);
            }
        } else {
            // Later apps go through the existing adapter, and the list is scrolled back to its
            // first position.
            appsAdapter.addRunningApp(app);
            recyclerView.scrollToPosition(0);
        }
        // The visible count mirrors the adapter's item count, for example 1 after the first app
        // and 2 after the second.
        appsCount.setText(String.valueOf(appsAdapter.getItemCount()));
    }

    @Override
    public void onAppScanStart() {

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the Tracker first, and only the boost button then triggers
        // performBoost.
        Tracker.onClick(v);
        if (v == btnBoost) {
            performBoost();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists from onCreate, before any view does, but it is attached to this
        // fragment only when the progress animator reaches 100.
        mPresenter = new ScanPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Resource ids are literal integers, and each id looked up below must exist in this layout
        // for the calls made on those views to work.
        View view = inflater.inflate(2131558568, container, false);
        btnBoost = view.findViewById(2131362058);
        btnBoost.setOnClickListener(this);
        itemSpace = getResources().getDimensionPixelSize(2131165432);

        recyclerView = view.findViewById(R.id.recycler_view);
        initRecyclerView();

        appsCount = view.findViewById(2131362005);
        topCenterImage = view.findViewById(2131363034);
        topCenterTv = view.findViewById(2131363036);
        candidatesMemSummary = view.findViewById(2131362592);
        scanningInfoContainer = view.findViewById(2131362857);
        // Starts from a zero count and a zero-size summary, so the screen shows valid text before
        // the first scan callback.
        appsCount.setText(String.valueOf(0));
        onMemorySumChanged(0, 0, 0);
        mLottieView = view.findViewById(2131361964);
        contentTv=view.findViewById(2131362133);
        progressTv = view.findViewById(2131362693);
        contentLayout = view.findViewById(2131362132);
        rootLayout = view.findViewById(2131362747);
        // initLottie must run last because it uses the views bound above, including rootLayout and
        // contentLayout.
        initLottie();
        return view;
    }

    @Override
    public void onDestroy() {
        // Detaches from the presenter and stops both animations, so no further callbacks or
        // animator frames reach this fragment's views after destruction.
        super.onDestroy();
        if(null != mPresenter) {
            mPresenter.detachView();
        }
        if(null != mProgressAnim) {
            mProgressAnim.cancel();
        }
        if(null != mLottieView){
            mLottieView.cancelAnimation();
        }

    }

    @Override
    public void onMemorySumChanged(int appCount, int candidatesCount, long memSum) {
        // splitSize yields the number text in element 0 and the unit text in element 1, and both
        // are used for the rich summary and for the button label.
        String[] split = SizeFormatter.splitSize(memSum);
        if (getContext() != null) {
            // Three text appearance styles from resources mark the number, unit and label parts.
            TextAppearanceSpan numberSpan = new TextAppearanceSpan(getContext(), 2131951951);
            TextAppearanceSpan unitSpan = new TextAppearanceSpan(getContext(), 2131951953);
            TextAppearanceSpan labelSpan = new TextAppearanceSpan(getContext(), 2131951952);
            int start;
            // Each part is appended and then spanned from its own start to the new length. For
            // example, with split as {"512", "MB"} the number span covers 0 to 3, the unit span
            // covers 3 to 6 including the line break, and the label follows on the next line.
            // SPAN_INCLUSIVE_EXCLUSIVE lets text inserted at a span's start join it, but not text
            // added at its end.
            SpannableStringBuilder sb = new SpannableStringBuilder();
            start = sb.length();
            sb.append(split[0]);
            sb.setSpan(numberSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = sb.length();
            sb.append(split[1] + "\n");
            sb.setSpan(unitSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            start = sb.length();
            sb.append(getContext().getString(2131886517));
            sb.setSpan(labelSpan, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            if (null != candidatesMemSummary) {
                candidatesMemSummary.setText(sb);
            }

            if (null != btnBoost) {
                // The button is enabled only when at least one candidate is selected, so it starts
                // disabled after the initial onMemorySumChanged(0, 0, 0). Its label formats the
                // variant's summary with the size number and unit.
                btnBoost.setEnabled(candidatesCount != 0);
                String format = getString(2131886312, BoostUiState.INSTANCE.getSummary(),split[0], split[1]);
                btnBoost.setText(format);
            }
        }
    }

    @Override
    public void onPause() {
        // Reports the pause to the Tracker and detaches the adapter listener, so candidate changes
        // made while paused do not reach this fragment.
        Tracker.onPause(this);
        super.onPause();
        if (null != appsAdapter) {
            appsAdapter.setOnCandidatesChangedListener(null);
        }
    }

    @Override
    public void onResume() {
        // Reattaches the candidates listener removed in onPause, when an adapter exists.
        Tracker.onResume(this);
        super.onResume();
        if (null != appsAdapter) {
            appsAdapter.setOnCandidatesChangedListener(this);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Forwards hidden-state changes to the Tracker before the normal handling.
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Forwards visibility-hint changes to the Tracker before the normal handling.
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
