/*
 * Shows the notification cleaner screen and serves as the view for its presenter. onCreate creates
 * the presenter and attaches this activity before binding the layout, and each onResume asks the
 * presenter to start; the presenter then drives the screen through the view methods, which forward
 * list resets and removals to the NotifCleanAdapter and toggle the clean button. User actions flow
 * the other way: the clean button calls cleanAll, a horizontal swipe calls removeAt with the row's
 * position, and the menu opens settings or goes back.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.notificationcleaner.notificationcleansetting.NotificationCleanSettingActivity;
import com.belnofen.cleaner.ui.permissionguide.NotificationGuideActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.safedk.android.utils.Logger;

import java.util.List;

public class NotificationCleanerActivity extends ToolBarActivity implements NotificationCleanView {

    private static final String TAG = NotificationCleanerActivity.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.activity_notification_clean_btn)
    TextView mCleanBtn;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private NotificationCleanPresenter mPresenter;
    private NotifCleanAdapter mAdapter;

    private void initData() {
        // The presenter is created before initView, so it exists by the time onResume calls
        // onStart.
        mPresenter = new NotificationCleanPresenterImpl(this);
        mPresenter.attachView(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new NotifCleanAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Offsets are raw pixels, giving 20 px between neighbouring rows (10 below one
                // plus 10 above the next).
                outRect.top = 10;
                outRect.bottom = 10;
            }
        });

        // Swiping either way removes a row; dragging is off because no drag directions are given
        // and onMove returns false.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwipeToDeleteCallback());
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
    }

    private void initView() {
        setContentView(R.layout.activity_notification_clean);
        ButterKnife.bind(this);
        initActionBar(mToolbar, getString(R.string.notification_cleaner));

        ViewGroup toolbar = findViewById(R.id.toolbar_section);
        // Top padding equal to the status bar height keeps the toolbar contents clear of the
        // status bar.
        toolbar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);

        initRecyclerView();
    }

    @Override
    public NotificationInfo notifyAdapterRemove(int position) {
        return mAdapter.remove(position);
    }

    @OnClick(R.id.activity_notification_clean_btn)
    public void onCleanBtnClick(View v) {
        mPresenter.cleanAll();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate and before setContentView runs in initView.
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_notif_cleaner, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // If the activity is already gone, the home press falls through to super.
            if (!PackageUtils.isActivityGone(this)) {
                onBackPressed();
                return true;
            }
        }
        else if (id == R.id.item_setting_menu) {
            if (!PackageUtils.isActivityGone(this)) {
                    startActivitySafely(this, new Intent(this, NotificationCleanSettingActivity.class));
            }
        }
        // The settings branch also reaches here, so its result is whatever the base class returns.
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onResume() {
        // Runs on every resume, not just the first, so coming back from settings or the permission
        // guide starts the presenter again.
        mPresenter.onStart();
        super.onResume();
    }

    @Override
    public void resetAdapterNotifiData(List<NotificationInfo> list) {
        mAdapter.resetNotifications(list);
    }

    @Override
    public void startNotifAccessPermissionGuide() {
        startActivitySafely(this, new Intent(this, NotificationGuideActivity.class));
    }

    @Override
    public void updateCleanBtn(boolean show) {
        if (show) {
            mCleanBtn.setVisibility(View.VISIBLE);
        } else {
            mCleanBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyAdapterRemove(NotificationInfo info) {
        mAdapter.removeNotif(info);
    }

    // Logs the call and skips a null intent instead of starting it
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

    class SwipeToDeleteCallback extends ItemTouchHelper.Callback {
        public SwipeToDeleteCallback() {}

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The row's current adapter position is what removeAt receives.
            int pos = viewHolder.getAdapterPosition();
            mPresenter.removeAt(pos);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
    }
}
