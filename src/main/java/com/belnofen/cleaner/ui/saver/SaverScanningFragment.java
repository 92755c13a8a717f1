/*
 * Runs the battery-saver scan screen. On first layout it either starts the scanning animation and
 * attaches an app-scan presenter, or, when needDoOptimize is false, opens the clean-result
 * activity and finishes the host. Presenter callbacks fill runningAppMap. A DataChangedEvent from
 * EventBus then filters PowerMonitor's entries down to non-system apps in that map, sorts them by
 * descending power and schedules the analysis after a delay. The analysis shows a selectable
 * four-column grid through DAAdapter, or posts ScanCompleteEvent with an empty selection. Tapping
 * the saver button stores the chosen apps and their score in SaverSelection and posts
 * ScanCompleteEvent.
 */
package com.belnofen.cleaner.ui.saver;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.saver.constract.AppScanPresenter;
import com.belnofen.cleaner.ui.saver.constract.AppScanView;
import com.belnofen.cleaner.ui.saver.presenter.AppScanPresenterImpl;
import com.belnofen.cleaner.ui.widgets.ScanningAnimatorView;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.ScoreCalculator;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SaverScanningFragment extends Fragment implements View.OnClickListener, AppScanView {

    public static final String TAG = CleanerStringDecoder.decode("");

    private static final String EXTRA_KEY_NEED_DO_OPTIMIZE = CleanerStringDecoder.decode("");

    private static final int MSG_ANALYZE_DELAY_REACHED = 1000;

    /**
     * 分析时间
     */
    private static final int ANALYZE_DELAY = 6 * 1000;

    private View animLayer;
    private ScanningAnimatorView scanningView;

    private AppCompatTextView btnSaver;

    private TextView runningAppText;
    private TextView batterySaverMessage;

    private RecyclerView recyclerView;

    /**
     * Keyed by RunningAppInfo.processName but looked up by package name in onEvent and onClick, so
     * an entry matches only when those two strings are equal.
     */
    private HashMap<String, RunningAppInfo> runningAppMap = new HashMap<>();

    /**
     * Rebuilt from scratch on each DataChangedEvent, sorted with the highest power first.
     */
    private List<BatteryUsageEntry> nonSystemSippers = new ArrayList<>();

    private AppScanPresenter appScanPresenter;

    /**
     * Defaults to true and is replaced in onCreate by AppPreferences.isLastSaverExpired().
     */
    private boolean needDoOptimize = true;

    private DAAdapter dAAdapter;

    public static SaverScanningFragment newInstance() {
        return new SaverScanningFragment();
    }

    /**
     * 显示分析结果
     */
    private void showAnalyzeResult(List<BatteryUsageEntry> sippers) {
        // Returns early when the fragment is detached, because the getString calls below need a
        // host.
        if (getActivity() == null) {
            return;
        }

        scanningView.stopAnim();
        animLayer.setVisibility(View.INVISIBLE);

        // A new adapter is built on each call; its listener enables the saver button only while at
        // least one entry is selected and redraws the message for the new count.
        dAAdapter = new DAAdapter(sippers);
        dAAdapter.setOnSelectionChanged(new DAAdapter.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(int count) {
                DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("") + count);
                if (btnSaver != null) {
                    btnSaver.setEnabled(count > 0);
                    btnSaver.setText(getString(2131886312,
                        getString(2131886256),
                        "", ""));
                }
                updateBatterySaverMessage(count);
            }
        });

        recyclerView.setAdapter(dAAdapter);

        // Counts every entry passed in, and shows 0 for a null or empty list.
        int runningAppCount = 0;
        if (sippers != null && !sippers.isEmpty()) {
            runningAppCount = sippers.size();
        }
        runningAppText.setText(getString(2131886453, runningAppCount));
        if (btnSaver != null) {
            btnSaver.setVisibility(View.VISIBLE);
            btnSaver.setText(getString(2131886312,
                getString(2131886256),
                "", ""));
        }

    }

    private void updateBatterySaverMessage(int count) {
        if (getActivity() == null || dAAdapter == null) {
            return;
        }
        // Each range gets its own span object, because attaching the same span object again would
        // move it instead of styling a second range; the first and third spans share a style
        // resource.
        TextAppearanceSpan warning1Span = new TextAppearanceSpan(getContext(), 2131952025);
        TextAppearanceSpan warning2Span = new TextAppearanceSpan(getContext(), 2131952026);
        TextAppearanceSpan warning3Span = new TextAppearanceSpan(getContext(), 2131952025);

        SpannableStringBuilder message = new SpannableStringBuilder();

        // With a selection the message is a styled prefix, the adapter's estimated saved minutes,
        // then a styled suffix; with no selection it is a single styled string.
        if (count > 0) {
            int start = message.length();
            message.append(getString(2131886258));
            message.setSpan(warning1Span, start, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = message.length();
            message.append(String.valueOf(dAAdapter.getEstimateSavedMins()));
            message.setSpan(warning2Span, start, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            start = message.length();
            message.append(getString(2131886259));
            message.setSpan(warning3Span, start, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            int start = message.length();
            message.append(getString(2131886257));
            message.setSpan(warning1Span, start, message.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        batterySaverMessage.setText(message);
    }

    @Override
    public void onClick(View v) {
        // The tracker is notified of every click before the button check.
        Tracker.onClick(v);
        if (v == btnSaver) {
            // Each selected entry is mapped back to its RunningAppInfo by package name, so a name
            // absent from the map adds null to the list.
            List<BatteryUsageEntry> entries = dAAdapter.getSelectedSipper();
            List<RunningAppInfo> apps = new ArrayList<>();
            for (BatteryUsageEntry entry : entries) {
                apps.add(runningAppMap.get(entry.getPackageName()));
            }
            SaverSelection.setSelectedApps(apps);
            SaverSelection.setSelectedCount(ScoreCalculator.calculateScore(entries));
            EventBus.getDefault().post(new ScanCompleteEvent());
            if (getContext() != null) {
                // Records the saver time only while a context is attached, after the event has
                // been posted.
                AppPreferences.getInstance().markSaverTime();
            }
        }
    }

    @Override
    public void onAppScanFinished() {
        // Asks PowerMonitor to schedule a sample once the app scan ends.
        PowerMonitor.getInstance().scheduleSample();
    }

    @Override
    public void onAppScanStart() {
        // Clears the map so apps from an earlier scan cannot match new power entries.
        runningAppMap.clear();
    }

    @Override
    public void onAppScanning(RunningAppInfo appInfo) {
        runningAppMap.put(appInfo.processName, appInfo);
    }

    private void onAnalyzeDelayReached() {
        // When no optimization is needed, the selection is cleared and zeroed and completion is
        // posted straight away.
        if (!needDoOptimize) {
            SaverSelection.setSelectedCount(0);
            SaverSelection.clearSelection();
            EventBus.getDefault().post(new ScanCompleteEvent());
        } else {
            determine();
        }
    }

    private void determine() {
        if (getActivity() == null) {
            return;
        }

        // With no matching non-system apps, this ends the same way as the skip path, with an empty
        // selection and ScanCompleteEvent.
        if (nonSystemSippers.size() > 0) {
            showAnalyzeResult(nonSystemSippers);
        } else {
            SaverSelection.setSelectedCount(0);
            SaverSelection.clearSelection();
            EventBus.getDefault().post(new ScanCompleteEvent());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needDoOptimize = AppPreferences.getInstance().isLastSaverExpired();
        appScanPresenter = new AppScanPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this);

        final View root = inflater.inflate(2131558566, container, false);
        animLayer = root.findViewById(2131361962);
        btnSaver = root.findViewById(2131362069);
        btnSaver.setOnClickListener(this);

        runningAppText = root.findViewById(2131362750);
        batterySaverMessage = root.findViewById(2131362020);

        recyclerView = root.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // For example, with 6 items and 4 columns, rows = 6/4 = 1, and positions 4 and 5
                // give 1, so they get the larger bottom gap of twice the margin plus 60dp.
                // Position 0 gets a doubled top margin, and every item gets doubled side margins.
                int defaultMargin = getResources().getDimensionPixelSize(2131165432);
                int position = parent.getChildAdapterPosition(view);
                int count = parent.getAdapter().getItemCount();
                outRect.top = position == 0 ? defaultMargin * 2 : defaultMargin;

                int spanCount = 4;
                int rows = (int)Math.ceil(count / spanCount);
                if (Math.ceil(position / spanCount) == rows) {
                    outRect.bottom =
                        defaultMargin * 2
                            + DeviceUtils.dpToPx(getContext(), 60.0F);
                } else {
                    outRect.bottom = defaultMargin;
                }
                outRect.left = defaultMargin * 2;
                outRect.right = defaultMargin * 2;
            }
        });

        scanningView = root.findViewById(2131362855);
        // The listener removes itself on its first call, so the choice between scanning and
        // jumping to results runs once per view, after layout.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Below Jelly Bean only the older removal method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if (needDoOptimize) {
                    scanningView.startAnim();
                    // Attaching the presenter starts the scan callbacks, and the matching detach
                    // happens in onDestroy.
                    appScanPresenter.attachView(SaverScanningFragment.this);
                } else {
                    Intent cleanIntent = new Intent(getActivity(), CleanResultActivity.class);
                    cleanIntent.putExtra(CleanerStringDecoder.decode(""), CleanResultActivity.CLEAN_MODE_BATTERY_SAVER);
                    // Casts the host to GenScanActivity, so this fragment must live in that
                    // activity.
                    cleanIntent.putExtra(CleanerStringDecoder.decode(""), ((GenScanActivity) getActivity()).isNotifAlert);
                    cleanIntent.putExtra(CleanerStringDecoder.decode(""), getString(2131886260));
                    startActivitySafely(SaverScanningFragment.this, cleanIntent);
                    getActivity().finish();
                }

            }

            public static void startActivitySafely(Fragment fragment, Intent intent) {
                Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
                // A null intent is ignored after logging, without starting anything.
                if (intent == null)
                    return;

                fragment.startActivity(intent);
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        appScanPresenter.detachView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        scanningView.stopAnim();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataChangedEvent event) {
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        List<BatteryUsageEntry> sippers = PowerMonitor.getInstance().getItems();
        nonSystemSippers.clear();
        for (BatteryUsageEntry usageEntry : sippers) {
            // Keeps only non-system entries whose package name was seen during the app scan.
            if (!usageEntry.systemApp && runningAppMap.containsKey(usageEntry.getPackageName())) {
                nonSystemSippers.add(usageEntry);
            }
        }

        Collections.sort(nonSystemSippers);

        for (BatteryUsageEntry entry : nonSystemSippers) {
            DebugLog.debug(TAG, CleanerStringDecoder.decode("") + entry.getAppLabel()
                + CleanerStringDecoder.decode("") + entry.getPackageName() + CleanerStringDecoder.decode("")
                + entry.getSharePercent());
        }

        // The wait is one second per entry with a floor of three seconds, so 2 entries wait 3000
        // ms and 5 entries wait 5000 ms.
        final int delay = Math.max(nonSystemSippers.size(), 3);
        new Handler().postDelayed(() -> onAnalyzeDelayReached(), delay * 1000);
    }

    @Override
    public void onPause() {
        // Each lifecycle hook notifies the tracker before calling super.
        Tracker.onPause(this);
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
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
