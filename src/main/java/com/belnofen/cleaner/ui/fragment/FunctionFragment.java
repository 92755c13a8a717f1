/*
 * Shows the function tab: a RecyclerView of function items from FunctionTabRepository, plus
 * buttons for widget, rate us, feedback, app store and settings. A tapped item goes through
 * openFunction, which maps its key to an action number and picks a gate: all-files storage access,
 * a runtime permission request, notification-listener access, or none. Each path that gets through
 * ends in jumpToFunction, which starts the item's first activity with a slide-up transition. On
 * Android 11 and later the storage gate opens a system settings screen and polls every 100 ms on
 * handler until access is granted; onActivityResult cancels that poll through the shared
 * checkPermission field.
 */
package com.belnofen.cleaner.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.adapter.FunctionFragAdapter;
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem;
import com.belnofen.cleaner.ui.functiontab.data.FunctionTabRepository;
import com.belnofen.cleaner.ui.permission.PermissionUI;
import com.belnofen.cleaner.ui.permissionguide.Android11StoragePerDialog;
import com.belnofen.cleaner.ui.permissionguide.NotificationGuideActivity;
import com.belnofen.cleaner.ui.settings.SettingsActivity;
import com.belnofen.cleaner.ui.widget.WidgetActivity1;
import com.belnofen.cleaner.ui.widgets.RateUs;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.safedk.android.utils.Logger;

import java.util.Arrays;
import java.util.List;

public class FunctionFragment extends Fragment {
    private static final String TAG = CleanerStringDecoder.decode("");

    /**
     * Request code for the all-files access settings screen; onActivityResult matches it to stop
     * the permission poll.
     */
    private static final int REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE = 39030;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;

    private Unbinder unbinder;

    /**
     * Used only by showRateUs to put the dialog on a later pass of the looper of the thread that
     * built the fragment.
     */
    private Handler mHandler = new Handler();

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler();
    /**
     * Holds the most recently started polling runnable so onActivityResult can remove it.
     */
    Runnable checkPermission;
    /**
     * Gates a function on storage access before jumpToFunction. On API 30 and later without
     * all-files access it shows Android11StoragePerDialog: grant opens the settings screen and
     * starts a poll, cancel opens the function anyway. With access already held it jumps at once;
     * below API 30 it requests a runtime permission and jumps in the callback whatever the granted
     * or denied lists hold.
     */
    private void checkFilePermission(Intent intent, String key, Class<?>[] activity) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                new Android11StoragePerDialog(new Android11StoragePerDialog.StoragePermissionListener() {
                    @Override
                    public void grantPermission() {
                        Intent settingsIntent = new Intent(CleanerStringDecoder.decode(""));
                        settingsIntent.setData(Uri.parse(CleanerStringDecoder.decode("") + getActivity().getPackageName()));
                        settingsIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        // Settings starts only if the host activity is alive and the intent
                        // resolves to an exported activity; otherwise nothing is started and no
                        // poll begins.
                        if (!PackageUtils.isActivityGone(getActivity()) && PermissionUtils.hasExportedActivity(getActivity(), settingsIntent)) {
                            FunctionFragment.this.startActivityForResultSafely(FunctionFragment.this, settingsIntent, REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE);
                            // Poll until the user grants all-files access, then open the function
                            checkPermission = new Runnable() {
                                @Override
                                public void run() {
                                    // Once the activity is gone the runnable returns without
                                    // rescheduling, which ends the loop.
                                    if (!PackageUtils.isActivityGone(getActivity())) {
                                        if (Environment.isExternalStorageManager()) {
                                            jumpToFunction(intent, key, activity);
                                        } else {
                                            // Reschedules itself every 100 ms; the loop ends on
                                            // grant, when the activity is gone, or when
                                            // onActivityResult removes the pending post.
                                            handler.postDelayed(this, 100);
                                        }
                                    }
                                }
                            };
                            handler.postDelayed(checkPermission, 100);
                        }
                    }

                    @Override
                    public void cancel() {
                        // Declining still opens the function, just without all-files access.
                        jumpToFunction(intent, key, activity);
                    }
                }).show(getChildFragmentManager(), CleanerStringDecoder.decode(""));
            } else {
                jumpToFunction(intent, key, activity);
            }
        } else {
            PermissionUI.requestPermissions(getActivity(), Arrays.asList(CleanerStringDecoder.decode("")),
                    (granted, denied, showDialog) -> {
                        jumpToFunction(intent, key, activity);
                    });
        }
    }

    /**
     * Handles a tap on position pos of the same list the adapter shows. The key goes into intent
     * as an extra and is mapped to an action number by a two-step switch: first on key.hashCode(),
     * then key.equals() confirms the match, since different strings can share a hash. A key that
     * fails both gives -1 and its function opens with no gate.
     */
    private void openFunction(List<FunctionTabItem> functionTabItemList, int pos) {
        FunctionTabItem item = functionTabItemList.get(pos);
        // Only the first class of this array is started, by jumpToFunction.
        Class activity[] = item.getActivities();
        String key = item.getKey();
        Intent intent = new Intent();
        intent.putExtra(CleanerStringDecoder.decode(""), key);

        // Map the item key to its function; the keys are kept encoded
        int action;
        switch (key.hashCode()) {
            case -1814237425:
                action = key.equals(CleanerStringDecoder.decode("")) ? 17 : -1;
                break;
            case -1789876998:
                action = key.equals(CleanerStringDecoder.decode("")) ? 11 : -1;
                break;
            case -1708856474:
                action = key.equals(CleanerStringDecoder.decode("")) ? 13 : -1;
                break;
            case -705641728:
                action = key.equals(CleanerStringDecoder.decode("")) ? 1 : -1;
                break;
            case -55003207:
                action = key.equals(CleanerStringDecoder.decode("")) ? 16 : -1;
                break;
            case 2368532:
                action = key.equals(CleanerStringDecoder.decode("")) ? 12 : -1;
                break;
            case 3649301:
                action = key.equals(CleanerStringDecoder.decode("")) ? 14 : -1;
                break;
            case 65193513:
                action = key.equals(CleanerStringDecoder.decode("")) ? 0 : -1;
                break;
            case 152618791:
                action = key.equals(CleanerStringDecoder.decode("")) ? 3 : -1;
                break;
            case 349041218:
                action = key.equals(CleanerStringDecoder.decode("")) ? 9 : -1;
                break;
            case 561774310:
                action = key.equals(CleanerStringDecoder.decode("")) ? 5 : -1;
                break;
            case 567859955:
                action = key.equals(CleanerStringDecoder.decode("")) ? 8 : -1;
                break;
            case 672908035:
                action = key.equals(CleanerStringDecoder.decode("")) ? 7 : -1;
                break;
            case 748307027:
                action = key.equals(CleanerStringDecoder.decode("")) ? 10 : -1;
                break;
            case 758750007:
                action = key.equals(CleanerStringDecoder.decode("")) ? 2 : -1;
                break;
            case 1055222114:
                action = key.equals(CleanerStringDecoder.decode("")) ? 15 : -1;
                break;
            case 1999394194:
                action = key.equals(CleanerStringDecoder.decode("")) ? 4 : -1;
                break;
            case 2032871314:
                action = key.equals(CleanerStringDecoder.decode("")) ? 6 : -1;
                break;
            default:
                action = -1;
                break;
        }

        // Actions 0 to 13 need storage access, 14 requests a runtime permission, 15 needs
        // notification-listener access, 16 and 17 get an extra extra; anything else, including -1,
        // jumps directly.
        switch (action) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                checkFilePermission(intent, key, activity);
                return;
            case 14:
                // The jump happens inside the callback whatever the permission outcome, and the
                // method returns so the final jump does not run twice.
                PermissionUI.requestPermissions(getActivity(), Arrays.asList(CleanerStringDecoder.decode("")),
                        (granted, denied, showDialog) -> {
                            jumpToFunction(intent, CleanerStringDecoder.decode(""), activity);
                        });
                return;
            case 15:
                // Without listener access the guide activity is shown instead of the function and
                // the method returns; with access, the break falls through to jumpToFunction.
                if (!PermissionUtils.isNotificationListenerEnabled(getActivity())) {
                    intent.setClass(getActivity(), NotificationGuideActivity.class);
                    FunctionFragment.this.startActivityForResultSafely(FunctionFragment.this, intent, 0);
                    return;
                }
                break;
            case 16:
            case 17:
                // Adds a second extra carrying the key, besides the one put on intent above.
                intent.putExtra(CleanerStringDecoder.decode(""), key);
                break;
            default:
                break;
        }
        jumpToFunction(intent, key, activity);
    }


    /**
     * Sets the intent's target to activity[0], so the array must hold at least one class, and
     * starts it. Does nothing when the host activity is gone, so permission callbacks or polls
     * arriving after the activity ends start nothing.
     */
    final void jumpToFunction(Intent intent, String key, Class<?>[] activity) {
        if (!PackageUtils.isActivityGone(getActivity())) {
            intent.setClass(getActivity(), activity[0]);
            FunctionFragment.this.startActivitySafely(FunctionFragment.this, intent);
            // Must follow the start call so the slide-up and fade-out animation applies to that
            // transition.
            getActivity().overridePendingTransition(R.anim.slide_in_up, android.R.anim.fade_out);
        }
    }

    /**
     * Loads the tab items once; the click lambda captures this same list, so each position indexes
     * the list the adapter displays.
     */
    private void initRecycleview() {
        List<FunctionTabItem> functionTabItemList = FunctionTabRepository.getInstance().getFunctionTabs(getActivity());
        FunctionFragAdapter functionFragAdapter = new FunctionFragAdapter(getActivity(), 2131886440, functionTabItemList);
        recyclerView1.setAdapter(functionFragAdapter);
        functionFragAdapter.setOnItemClickListener((view, position) -> openFunction(functionTabItemList, position));
    }

    private void initViews(View view) {
        // Binding must come before initRecycleview, which reads recyclerView1; the top padding
        // equals the status bar height so content starts below it.
        unbinder = ButterKnife.bind(FunctionFragment.this, view);
        view.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        initRecycleview();
    }

    public static FunctionFragment newInstance() {
        return new FunctionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_function, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null if onCreateView never ran; unbinding clears recyclerView1 and the click
        // listeners set by the binding class.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.widget)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.widget:
                Intent intent = new Intent(getActivity(), WidgetActivity1.class);
                FunctionFragment.this.startActivitySafely(FunctionFragment.this, intent);
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.rate_us, R.id.feedback, R.id.app_store, R.id.settings})
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.rate_us:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showRateUs();
                }
                break;
            case R.id.feedback:
                handleFeedback();
                break;
            case R.id.app_store:
                // Any exception while starting the store intent is swallowed, so a tap with no app
                // to handle it does nothing.
                try {
                    Intent intent = new Intent(CleanerStringDecoder.decode(""), Uri.parse(CleanerStringDecoder.decode("")));
                    FunctionFragment.this.startActivitySafely(FunctionFragment.this, intent);
                } catch (Exception unused) {
                }
                break;
            case R.id.settings:
                if (getActivity() != null && !getActivity().isFinishing()) {
                    Intent intent = new Intent(getActivity(), SettingsActivity.class);
                    FunctionFragment.this.startActivitySafely(FunctionFragment.this, intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts to mHandler so the dialog is shown on a later looper pass, and rechecks the activity
     * then, since it may have finished in between.
     */
    public void showRateUs() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null &&
                        !getActivity().isFinishing()) {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    RateUs dialog = RateUs.newInstance();
                    dialog.show(fm, CleanerStringDecoder.decode(""));
                }
            }
        });
    }

    public void handleFeedback() {
        // Wraps the intent in a chooser titled with R.string.email, so the user picks which app
        // handles it.
        Intent intent = new Intent(CleanerStringDecoder.decode(""),
                Uri.fromParts(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), null));
        intent = Intent.createChooser(intent, FunctionFragment.this.getString(R.string.email));
        FunctionFragment.this.startActivitySafely(FunctionFragment.this, intent);
    }



    @Override
    public void onResume() {
        // Tracker is told before the superclass callback runs; the other lifecycle hooks below
        // keep the same order.
        Tracker.onResume(this);
        super.onResume();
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removes any pending poll when the settings screen returns, whatever resultCode is; a
        // function the poll had not yet opened is not opened here.
        if (requestCode == REQUEST_FILL_PERMISSION_SETTING_FOR_LARGE_FILE) {
            if (handler != null && checkPermission != null) {
                handler.removeCallbacks(checkPermission);
            }
        }
    }

    /**
     * Logs the call, then starts intent; a null intent is ignored and nothing is started.
     */
    public static void startActivitySafely(Fragment fragment, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) return;

        fragment.startActivity(intent);
    }

    /**
     * Same as startActivitySafely, but starts for a result so onActivityResult receives
     * requestcode.
     */
    public static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestcode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) return;

        fragment.startActivityForResult(intent, requestcode);
    }
}
