/*
 * Provides the settings screen for the notification cleaner, made of a switch that turns the
 * feature on or off through AppPreferences and a list of installed apps, each with a white-list
 * checkbox. onCreate finds the views, restores the switch from the stored flag before attaching
 * its listener, and then creates the adapter and starts a background task. That task syncs
 * installed apps into the repository, reads the sorted white-list records, drops entries whose
 * package cannot be resolved, and attaches the ApplicationInfo and system flag to the rest. The
 * finished list goes to the adapter on the main thread, which is why setupRecyclerView must run
 * before loadAppInfo.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationcleansetting;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppRepository;
import com.belnofen.cleaner.data.notificationcleaner.NotificationRepository;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.PackageUtils;

import java.util.Iterator;
import java.util.List;

public class NotificationCleanSettingActivity extends ToolBarActivity {
    private PackageManager packageManager;
    private NotificationAppRepository ncWhiteManager;

    private LoadAppInfoTask mLoadAppInfo;
    private NotificationCleanSettingAdapter mAdapter;
    private RecyclerView recyclerView;
    private TextView notificationEnableText;

    /**
     * THREAD_POOL_EXECUTOR lets this task run in parallel instead of waiting behind other
     * AsyncTasks on the default serial executor.
     */
    private void loadAppInfo() {
        mLoadAppInfo = new LoadAppInfoTask();
        mLoadAppInfo.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is created only once, so later calls reuse it and keep the list it already
        // holds.
        if (mAdapter == null) {
            mAdapter = new NotificationCleanSettingAdapter(this);
        }
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Besides changing the description text, this hides the app list while the cleaner is off, so
     * white-list choices can only be made while it is enabled.
     */
    private void updateNotificationEnable(boolean isEnabled) {
        if (isEnabled) {
            notificationEnableText.setText(getResources().getString(R.string.descrip_intercept));
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            notificationEnableText.setText(getResources().getString(R.string.descrip_intercept_close));
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nc_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.set_white);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        packageManager = getPackageManager();
        ncWhiteManager = new NotificationAppRepository(this);
        recyclerView = findViewById(R.id.recycler_view);
        notificationEnableText = findViewById(R.id.notification_enable_text);
        SwitchCompat notificationEnable = findViewById(R.id.notification_enable);

        // The switch state is set before the listener is attached, so restoring the stored value
        // does not fire onCheckedChanged and write the preference back.
        if (AppPreferences.getInstance().isNotificationCleanerEnabled()) {
            notificationEnable.setChecked(true);
            updateNotificationEnable(true);
        } else {
            notificationEnable.setChecked(false);
            updateNotificationEnable(false);
        }
        notificationEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Tracker.onCheckedChanged(buttonView, isChecked);
                // Turning the cleaner on reloads notifications into the repository right away,
                // instead of waiting for the cleaner screen to do it.
                if (isChecked) {
                    AppPreferences.getInstance().setNotificationCleanerEnabled(true);
                    updateNotificationEnable(true);
                    NotificationRepository.getInstance(NotificationCleanSettingActivity.this)
                            .loadNotifications();
                } else {
                    AppPreferences.getInstance().setNotificationCleanerEnabled(false);
                    updateNotificationEnable(false);
                    // Turning the cleaner off also cancels this app's notification with id 4040
                    // through the NotificationManager.
                    NotificationManager notificationManager = (NotificationManager) getSystemService(CleanerStringDecoder.decode(""));
                    notificationManager.cancel(4040);
                }
            }
        });
        setupRecyclerView();
        loadAppInfo();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes back only while the activity is still alive. Otherwise the item
        // falls through to the default handling.
        if ((id == android.R.id.home) && !PackageUtils.isActivityGone(this)) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the list of apps for the adapter off the main thread, and only entries whose package
     * still resolves to an ApplicationInfo are kept.
     */
    private class LoadAppInfoTask extends AsyncTask<Void, String, List<NotificationAppInfo>> {
        @Override
        protected List<NotificationAppInfo> doInBackground(Void... voids) {
            // Syncing first makes the repository records match the installed packages before they
            // are read and sorted.
            NotificationRepository.getInstance(NotificationCleanSettingActivity.this).syncInstalledApps();
            List<NotificationAppInfo> mAllWhiteInfo = ncWhiteManager.findAllSorted();

            for (Iterator<NotificationAppInfo> iterator = mAllWhiteInfo.iterator(); iterator.hasNext(); ) {
                NotificationAppInfo info = iterator.next();
                ApplicationInfo appInfo;
                try {
                    // GET_UNINSTALLED_PACKAGES also resolves packages that were uninstalled while
                    // keeping their data. A name that does not resolve at all throws
                    // NameNotFoundException, and the entry is dropped in the catch block. Removal
                    // goes through the iterator so that the list can shrink while it is being
                    // walked.
                    appInfo = packageManager.getApplicationInfo(info.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (appInfo == null || packageManager.getApplicationIcon(appInfo) == null) {
                        iterator.remove();
                        continue;
                    }
                    info.setAppInfo(appInfo);
                    // The system flag is a bit test, so any flags value with FLAG_SYSTEM set marks
                    // the entry as a system app.
                    if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        info.setSysApp(true);
                    } else {
                        info.setSysApp(false);
                    }

                    info.isWhite();
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    iterator.remove();
                }
            }

            return mAllWhiteInfo;
        }

        @Override
        protected void onPostExecute(List<NotificationAppInfo> whiteBoxInfos) {
            super.onPostExecute(whiteBoxInfos);
            // Runs on the main thread and replaces the adapter's contents with the filtered list.
            mAdapter.setWhiteInfos(whiteBoxInfos);
        }
    }
}
