/*
 * The Mine tab fragment: it shows how many days have passed since the app's first launch and sends
 * four clickable views to sharing, a rate prompt, the settings screen and an intent built from a
 * decoded action and Uri. onCreate creates and attaches a MinePresenterImpl for the share and rate
 * actions, and onCreateView inflates the layout and binds views with ButterKnife. The day count is
 * refreshed on each resume and when the fragment is reported visible. Activities are started
 * through the startActivitySafely helpers.
 */
package com.belnofen.cleaner.ui.main.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.main.contract.MinePresenter;
import com.belnofen.cleaner.ui.main.contract.MineView;
import com.belnofen.cleaner.ui.main.presenter.MinePresenterImpl;
import com.belnofen.cleaner.ui.settings.SettingsActivity;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.safedk.android.utils.Logger;

import org.litepal.R;

public class MineFragment extends Fragment implements View.OnClickListener, MineView {
    /**
     * ButterKnife fills these in initView and nulls them when onDestroyView unbinds, so they are
     * null outside that window.
     */
    @BindView(2131362587)
    TextView totalDays;
    @BindView(2131362597)
    TextView mineDaysTitle;
    private static final String TAG = CleanerStringDecoder.decode("");
    private Unbinder unbinder;

    /**
     * Created in onCreate and detached in onDestroy, so it outlives each view.
     */
    private MinePresenter mPresenter;

    @SuppressLint("StringFormatInvalid")
    private void initView(View view) {
        unbinder = ButterKnife.bind(this, view);
        // Top padding equal to the status bar height keeps the content below the status bar.
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        if (mineDaysTitle != null) {
            // The title string resource is formatted with the app name as its argument.
            mineDaysTitle.setText(getString(2131886592, getString(R.string.app_name)));
        }
    }

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public void refreshHomeStatus(boolean isTotal) {
    }

    private void showUsageInfo() {
        // Elapsed milliseconds divided by 86,400,000 give fractional days.
        float time = (System.currentTimeMillis() - AppPreferences.getInstance().getFirstLaunchTime()) / (24 * 3600 * 1000f);
        // Adding 1 before rounding counts the launch day as day 1: 0.2 days gives round(1.2) = 1
        // and 1.6 days gives round(2.6) = 3.
        int days = Math.round(time + 1);
        // Covers calls made before the view is bound or after the fragment is detached.
        if (totalDays != null && getContext() != null) {
            totalDays.setText(getContext().getString(2131886591, days));
        }
    }

    @Override
    @OnClick({2131362219, 2131362703, 2131362661, 2131361857})
    public void onClick(View view) {
        Tracker.onClick(view);
        // Each case id must also be in the @OnClick list, which is what attaches this handler to
        // that view.
        switch (view.getId()) {
            case 2131362219:
                mPresenter.shareApp(getActivity());
                break;
            case 2131362703:
                // The rate dialog is requested only while the host activity exists and is not
                // finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mPresenter.showRateUs(getActivity());
                }
                break;
            case 2131362661:
                Intent intent = new Intent(view.getContext(), SettingsActivity.class);
                startActivitySafely(view.getContext(), intent);
                break;
            case 2131361857:
                try {
                    startActivitySafely(this, new Intent(CleanerStringDecoder.decode(""), Uri.parse(CleanerStringDecoder.decode(""))));
                } catch (Exception e) {
                    // no activity can open the link; ignore
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachView creates the presenter's Handler, so it must come before any showRateUs call.
        mPresenter = new MinePresenterImpl();
        mPresenter.attachView(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(2131558572, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder stays null when onCreateView never ran, and unbind may run only once per
        // binding.
        if(unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
        // Refreshing on resume keeps the day count current when the fragment returns to the
        // foreground.
        showUsageInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint also refreshes the count; the null checks in showUsageInfo cover a hint
        // that arrives before the view exists.
        if (isVisibleToUser) {
            showUsageInfo();
        }
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        // This overload starts the activity through the fragment, which needs the fragment to be
        // attached to a host.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        fragment.startActivity(intent);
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
}
