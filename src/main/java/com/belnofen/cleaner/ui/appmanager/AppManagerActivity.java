/*
 * Lists installed apps for multi-select uninstall. AppManagerAdapter loads the apps through
 * AppLoadManager in the saved sort mode. The list stays hidden behind a progress bar until the
 * adapter's finish listener fires, which fades the list in and shows the uninstall button. The
 * selection lives in the shared AppSelectionManager. Uninstalling starts with the first selected
 * package, and each result from the uninstall screen that AppLauncher opens updates the selection
 * and calls startUninstall again, until the selection is empty. Adapter listening follows
 * onResume, onPause and onDestroy.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.appmanager.data.AppLoadManager;
import com.belnofen.cleaner.ui.appmanager.data.AppSelectionManager;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnAppManagerFinishListener;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnAppSelectionListener;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnSelectedAppChangedListener;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.DeviceUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.ArrayList;

public class AppManagerActivity extends ToolBarActivity implements OnSelectedAppChangedListener {

    private static final String TAG = CleanerStringDecoder.decode("");

    private static final String SORT_MODE = CleanerStringDecoder.decode("");


    private ArrayList<String> uninstallApps;

    private int mSortMode;

    /**
     * The package whose uninstall result onActivityResult is waiting for. Only startUninstall sets
     * it.
     */
    private String currentUninstall;

    private AppManagerAdapter applistAdapter;

    /**
     * Created during field initialization, before onCreate runs, and handed to the adapter in
     * setupRecyclerView.
     */
    private OnAppSelectionListener onClickEntryListener = new AppManagerCallbacks(this);


    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(2131362688)
    ProgressBar progressBar;

    @BindView(2131363427)
    View unInstallBtn;

    @BindView(2131363428)
    TextView unInstallSizeTv;


    /**
     * 私有方法-进行相关控件组的显示
     *
     * @param loadingView 加载视图
     * @param content     内容视图
     * @param immediate   是否显示内容(为真时隐藏加载视图)
     * @param contentLoad 是否执行动画
     */
    private void handleLoadingContainer(View loadingView, View content,
                                        boolean immediate, boolean contentLoad) {

        // The loading view always gets the opposite of the content. For example, onRefresh passes
        // true, true: the progress bar fades out and the list fades in.
        setViewShown(loadingView, !immediate, contentLoad);
        setViewShown(content, immediate, contentLoad);
    }

    private void initData() {
        // Falls back to mode 1 when nothing is stored. This must run before initView, because
        // setupRecyclerView builds the adapter with mSortMode.
        mSortMode = AppPreferences.getInstance().getIntOrDefault(CleanerStringDecoder.decode(""), 1);

    }


    private void initView() {
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(2131886223));

        ViewGroup root = findViewById(2131362747);
        // The root is padded down by the status bar height because onCreate requests an immersive
        // status bar.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        //点击事件
        if (unInstallBtn != null) {
            unInstallBtn.setOnClickListener(view -> {
                Tracker.onClick(view);
                startUninstall();
            });
        }

        RecyclerView recyclerView = findViewById(2131362336);

        setupRecyclerView(recyclerView);
    }

    /**
     * 私有方法-对View的显示逻辑 带动画
     *
     * @param view    必须传入相应的view
     * @param show    是否显示
     * @param animate 是否执行动画
     */
    private void setViewShown(final View view, boolean show, boolean animate) {
        // Fading in sets VISIBLE first so the animation can be drawn. Fading out leaves the view
        // visible until the animation ends, and only then sets INVISIBLE through the listener.
        if (animate) {
            Animation animation = AnimationUtils.
                    loadAnimation(view.getContext(),
                            show ? android.R.anim.fade_in : android.R.anim.fade_out);

            if (show) {
                view.setVisibility(View.VISIBLE);
            } else {
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        view.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
            view.startAnimation(animation);
        } else {
            // Without animation, clearAnimation drops any fade still attached to the view before
            // the visibility is set directly.
            view.clearAnimation();
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void setupRecyclerView(final RecyclerView recyclerView) {
        // The adapter is built only once, so a repeated setup reuses the existing adapter and its
        // loaded state.
        if (applistAdapter == null) {
            final AppLoadManager loadManager = AppLoadManager.getInstance(getApplication());
            applistAdapter = new AppManagerAdapter(loadManager, this, mSortMode, this);
        }

        LinearLayoutManager lm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(lm);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the row at adapter position count - 1 gets a 60 dp bottom offset. With 10
                // apps, position 9 gets it and positions 0 to 8 get 0.
                outRect.bottom = parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1 ?
                        DeviceUtils.dpToPx(AppManagerActivity.this, 60.0F) : 0;
            }
        });

        recyclerView.setAdapter(applistAdapter);
        // The list starts hidden. onRefresh later shows it through setViewShown, which sets
        // VISIBLE from GONE.
        recyclerView.setVisibility(View.GONE);
        applistAdapter.setFinishListener(new OnAppManagerFinishListener() {
            @Override
            public void onRefresh() {
                DebugLog.debug(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                handleLoadingContainer(progressBar, recyclerView, true, true);
                // The button is enabled only when at least one app is already selected when
                // loading finishes.
                unInstallBtn.setEnabled(AppSelectionManager.getInstance(AppManagerActivity.this).getSelected().size() > 0);
                //卸载按钮可见
                if (unInstallBtn != null) {
                    unInstallBtn.setVisibility(View.VISIBLE);
                }
            }
        });
        applistAdapter.setSelectionListener(onClickEntryListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // startUninstall always takes the first selected package, so each handled result removes
        // currentUninstall from the selection before moving on. Otherwise the same package would
        // be offered again. Result codes other than these three end the loop.
        if (requestCode == AppLauncher.REQUEST_CODE_UNINSTALL) {
            if (resultCode == Activity.RESULT_OK) {
                AppSelectionManager.getInstance(this).forget(currentUninstall);
                startUninstall();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                AppSelectionManager.getInstance(this).deselect(currentUninstall);
                startUninstall();
            } else if (resultCode == Activity.RESULT_FIRST_USER) {
                AppSelectionManager.getInstance(this).deselect(currentUninstall);
                startUninstall();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //沉浸式状态栏
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(2131558430);

        // initData must come before initView, because the adapter is built with mSortMode.
        initData();

        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(2131623938, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        if (applistAdapter != null) {
            // Checked because the adapter exists only after initView has run.
            applistAdapter.stopListening();
        }
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Acts only when the menu has exactly four items. Index 3 is always hidden. Index 2 is
        // hidden only on API 26 and above when PermissionUtils.isAppOpAllowed fails. For example,
        // on API 26 without that permission, index 2 is hidden; on API 25 it is shown.
        if (menu != null && menu.size() == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtils.isAppOpAllowed(this)) {
                menu.getItem(2).setVisible(false);
            } else {
                menu.getItem(2).setVisible(true);
            }
            menu.getItem(3).setVisible(false);
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        // The value 4 marks an item that is not one of the four sort entries. Those four ids map
        // to modes 0 to 3, and any other id returns false.
        int mode = 4;
        int id = item.getItemId();

        switch (id) {
            case 2131362924:
                mode = 1;
                break;
            case 2131362927:
                mode = 0;
                break;
            case 2131362926:
                mode = 2;
                break;
            case 2131362925:
                mode = 3;
                break;
        }
        if (mode != 4) {
            mSortMode = mode;
            // The mode is persisted so initData restores it on the next launch, and the adapter
            // restarts listening with the new order.
            AppPreferences.getInstance().putIntApply(CleanerStringDecoder.decode(""), mSortMode);
            applistAdapter.startListening(mSortMode);
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        if (applistAdapter != null) {
            applistAdapter.pauseListening();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This relies on onCreate having already created the adapter through initView; unlike
        // onPause, there is no null check.
        applistAdapter.startListening(mSortMode);
    }

    @Override
    public void onSelectedAppChanged() {
        if (unInstallBtn != null) {
            int size = AppSelectionManager.getInstance(this).getSelected().size();
            unInstallBtn.setEnabled(size > 0);
            // The count goes into a format string resource. For example, 3 selected apps produce
            // that resource's text with 3 filled in.
            unInstallSizeTv.setText(String.format(getString(2131886235), size));
        }
    }

    public void startUninstall() {
        uninstallApps = AppSelectionManager.getInstance(this).getSelected();

        //数据为空-返回
        if (uninstallApps.isEmpty()) {
            return;
        }

        // Only one uninstall is started here. The next one is started from onActivityResult after
        // this package's result arrives.
        currentUninstall = uninstallApps.get(0);

        //启动activity卸载
        AppLauncher.uninstall(this, currentUninstall);

    }
}
