/*
 * Shows the installed-app entries of an AppListLoader in a RecyclerView, binding each row's label,
 * icon, size state, install date and selection checkbox. The constructor passes the adapter to
 * AppLoadManager.startTask and keeps the returned loader, which startListening, pauseListening and
 * stopListening then activate, deactivate and remove. Loader callbacks either re-query the whole
 * list through refreshList, using a comparator chosen by sortMode, or notify a single row through
 * updateItem. In sort mode 3, onDataLoaded also pulls a year of usage stats into the entries and
 * re-sorts them. Checkbox state lives in AppSelectionManager, keyed by package name, rather than
 * in the holders.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.app.Activity;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.appmanager.data.AppComparators;
import com.belnofen.cleaner.ui.appmanager.data.AppSelectionManager;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppChangeObserver;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppFilter;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppListObserver;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnAppManagerFinishListener;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnAppSelectionListener;
import com.belnofen.cleaner.ui.appmanager.interfaces.OnSelectedAppChangedListener;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class AppManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AppChangeObserver, AppListObserver {
    private static final String TAG = com.belnofen.cleaner.CleanerStringDecoder.decode("");
    private final com.belnofen.cleaner.ui.appmanager.AppManagerActivity activity;
    private final com.belnofen.cleaner.ui.appmanager.data.AppLoadManager dataRepository;
    private final com.belnofen.cleaner.ui.appmanager.data.AppListLoader dataList;
    private OnAppManagerFinishListener finishListener;
    /**
     * loadFailed is set by hideLoading and lets refreshList query even while the list is empty.
     * refreshing records whether dataList is activated, so activation and deactivation each happen
     * once per cycle.
     */
    private boolean loadFailed, refreshing;
    /**
     * Chooses the comparator in refreshList: 0 is size, 1 is install date, 2 is name and 3 is
     * version. Any other value falls back to name.
     */
    private int sortMode = 1;
    /**
     * May be null. getItemCount then reports 0 and updateItem returns early. refreshList and
     * showApps replace the whole reference rather than editing it.
     */
    private ArrayList<com.belnofen.cleaner.ui.appmanager.data.AppInfo2> apps;
    private OnSelectedAppChangedListener selectionChangeListener;
    private OnAppSelectionListener selectionListener;

    public AppManagerAdapter(com.belnofen.cleaner.ui.appmanager.data.AppLoadManager repository, com.belnofen.cleaner.ui.appmanager.AppManagerActivity activity, int sortMode, OnSelectedAppChangedListener listener) {
        dataRepository = repository;
        dataList = repository.startTask(this);
        this.activity = activity;
        apps = dataList.getEntries();
        this.selectionChangeListener = listener;
    }

    /**
     * Runs only in sort mode 3 on API 21 or later. It queries yearly usage buckets from one year
     * ago until now and, for each non-system package, copies a reflected int field into
     * versionCode of the matching entries. It then re-sorts by version.
     */
    private void loadUsageStats() {
        if (sortMode == 3 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            UsageStatsManager usageStatsManager = (UsageStatsManager) activity.getSystemService(com.belnofen.cleaner.CleanerStringDecoder.decode(""));
            List<UsageStats> usageStatsList =
                    usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_YEARLY, calendar.getTimeInMillis(),
                            System.currentTimeMillis());
            // An empty result starts an activity for an intent built from a decoded action. On API
            // levels above 28 it also carries a package URI, but that data is dropped when
            // PermissionUtils finds no exported activity for it.
            if (usageStatsList.size() == 0) {
                Intent intent = new Intent(com.belnofen.cleaner.CleanerStringDecoder.decode(""));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    intent.setData(Uri.parse(com.belnofen.cleaner.CleanerStringDecoder.decode("") + activity.getPackageName()));
                }
                if (!PermissionUtils.hasExportedActivity(activity, intent)) {
                    intent.setData(null);
                }
                startActivitySafely(activity, intent);
            }
            PackageManager packageManager = activity.getPackageManager();
            for (UsageStats usageStats : usageStatsList) {
                boolean isSystem;
                ApplicationInfo applicationInfo = null;
                try {
                    applicationInfo = packageManager.getApplicationInfo(usageStats.getPackageName(), PackageManager.GET_META_DATA);
                    // Counts as system only when FLAG_SYSTEM is set and FLAG_UPDATED_SYSTEM_APP is
                    // clear. For example, an updated preinstalled app is treated as non-system and
                    // is processed.
                    isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                } catch (PackageManager.NameNotFoundException e) {
                    DebugLog.error(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + e.toString());
                    // An unresolvable package is treated as system, so it is skipped. This also
                    // keeps the null applicationInfo from being read below.
                    isSystem = true;
                }
                if (!isSystem) {
                    try {
                        // Has no break, so every entry with the same package name receives the
                        // value.
                        for (com.belnofen.cleaner.ui.appmanager.data.AppInfo2 appInfo2 : apps) {
                            if (appInfo2.appInfo.packageName.equals(applicationInfo.packageName)) {
                                // Hidden UsageStats field read via reflection
                                appInfo2.versionCode = usageStats.getClass().getDeclaredField(com.belnofen.cleaner.CleanerStringDecoder.decode(""))
                                        .getInt(usageStats);
                            }
                        }
                    } catch (NoSuchFieldException e) {
                        DebugLog.error(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + e.toString());
                    } catch (IllegalAccessException e) {
                        DebugLog.error(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + e.toString());
                    }
                }
            }
            // The sort and notify run even when no stats were returned.
            sortAndNotify();
        }
    }

    /**
     * Always sorts by version whatever sortMode is. Its only caller is loadUsageStats in mode 3.
     */
    private void sortAndNotify() {
        Collections.sort(apps, AppComparators.byVersion);
        notifyDataSetChanged();
    }

    /**
     * Walks apps linearly, counting positions. For [A, B, C] and "B", position reaches 1 and
     * notifyItemChanged(1, "B") is sent. A null packageName, entry or entry.appInfo instead sends
     * notifyItemRemoved at the current position and returns without calling the selection-change
     * listener. Otherwise that listener runs whether or not a match was found.
     */
    private void updateItem(String packageName) {
        if (apps == null) {
            return;
        }
        int position = 0;
        for (com.belnofen.cleaner.ui.appmanager.data.AppInfo2 entry : apps) {
            if (packageName != null && entry != null && entry.appInfo != null) {
                if (entry.appInfo.packageName.equals(packageName)) {
                    notifyItemChanged(position, packageName);
                    break;
                }
                position++;
            } else {
                notifyItemRemoved(position);
                return;
            }
        }
        if(selectionChangeListener != null){
            selectionChangeListener.onSelectedAppChanged();
        }
    }

    @Override
    public void onDataLoaded() {
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
        // refreshList replaces apps before loadUsageStats writes versionCode, so the values land
        // in the list being displayed.
        refreshList(false);
        loadUsageStats();
        notifyDataSetChanged();
    }

    @Override
    public void onAppEnabled(String packageName) {
        updateItem(packageName);
    }

    @Override
    public void hideLoading() {
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
        // Setting loadFailed first lets refreshList get past its empty-list check.
        loadFailed = true;
        refreshList(false);
        if (finishListener != null) {
            finishListener.onRefresh();
        }
    }

    @Override
    public void onAppRemoved(String packageName) {
        updateItem(packageName);
    }

    @Override
    public void showMessage(String packageName) {
        updateItem(packageName);
    }

    @Override
    public int getItemCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public void onAppDisabled(String packageName) {
        updateItem(packageName);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void setSelectAll(boolean selecting) {

    }

    @Override
    public void clearSelection() {

    }

    @Override
    public void showApps(ArrayList<com.belnofen.cleaner.ui.appmanager.data.AppInfo2> data) {
        // Takes the list as given, without the filter or comparator that refreshList applies.
        apps = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public com.belnofen.cleaner.ui.appmanager.holder.AppInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every view type uses the same row layout. attachToRoot is false because RecyclerView
        // attaches the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_app_manager_application, viewGroup, false);
        return new com.belnofen.cleaner.ui.appmanager.holder.AppInfoViewHolder(view);
    }

    public void pauseListening() {
        // Deactivates only if startListening activated the loader. Clearing the flag lets the next
        // startListening activate it again.
        if (refreshing) {
            refreshing = false;
            dataRepository.deactivate(dataList);
        }
    }

    public void setSortMode(int mode) {
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + mode);
        // An unchanged mode triggers no refresh. Otherwise the refresh is forced, so a null query
        // result empties the list instead of keeping the old order.
        if (mode == sortMode) {
            return;
        }
        sortMode = mode;
        refreshList(true);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof com.belnofen.cleaner.ui.appmanager.holder.AppInfoViewHolder)) {
            return;
        }
        com.belnofen.cleaner.ui.appmanager.holder.AppInfoViewHolder appHolder = (com.belnofen.cleaner.ui.appmanager.holder.AppInfoViewHolder) viewHolder;
        final com.belnofen.cleaner.ui.appmanager.data.AppInfo2 appInfo = apps.get(position);
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + appInfo);
        // Holds the entry's monitor for the whole bind, so other code locking the same entry
        // cannot change its fields mid-bind.
        synchronized (appInfo) {
            appHolder.entry = appInfo;
            if (appInfo.appLabel != null) {
                appHolder.mTitle.setText(appInfo.appLabel);
            }
            // Requested on every bind. The icon below may still be null and is only set if it is
            // already present.
            dataRepository.loadIcon(appInfo);
            if (appInfo.icon != null) {
                appHolder.mAppIcon.setImageDrawable(appInfo.icon);
            }
            //大小
            if (appInfo.sizeText != null) {
                // Once sizeText exists, the row shows a fixed string resource and hides the
                // spinner.
                appHolder.updateSizeText(activity.getString(2131886913));
                appHolder.mProgressBar.setVisibility(View.GONE);
                appHolder.mSize.setVisibility(View.VISIBLE);

            } else {
                boolean sizeNeedsPermission = false;
                // On API 26 and later, a missing app-op permission hides both the spinner and the
                // size, since the size cannot be computed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (!PermissionUtils.isAppOpAllowed(activity)) {
                        sizeNeedsPermission = true;
                    }
                }
                if (sizeNeedsPermission) {
                    appHolder.mProgressBar.setVisibility(View.GONE);
                    appHolder.mSize.setVisibility(View.GONE);
                } else {
                    appHolder.mProgressBar.setVisibility(View.VISIBLE);
                    appHolder.mSize.setVisibility(View.GONE);
                }
            }
            appHolder.mDate.setText(appInfo.installDate);

            // Detaching the old listener first stops a recycled holder from selecting or
            // deselecting the previous entry's package when its checked state is set.
            appHolder.checkBox.setOnCheckedChangeListener(null);
            if (AppSelectionManager.getInstance(activity).isSelected(appInfo.appInfo.packageName)) {
                if (!appHolder.checkBox.isChecked()) {
                    appHolder.checkBox.setChecked(true);
                }
            } else {
                if (appHolder.checkBox.isChecked()) {
                    appHolder.checkBox.setChecked(false);
                }
            }
            // The new listener captures this row's entry, so checking or unchecking updates
            // AppSelectionManager for that package only.
            appHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    Context context = buttonView.getContext();
                    if (context == null || appInfo == null || appInfo.appInfo == null) {
                        return;
                    }
                    if (isChecked) {
                        //勾选
                        AppSelectionManager.getInstance(context).select(appInfo.appInfo.packageName);
                    } else {
                        //取消勾选
                        AppSelectionManager.getInstance(context).deselect(appInfo.appInfo.packageName);
                    }
                }
            });

            //整个 Item 点击事件
            appHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // A row click toggles the checkbox only when a selection listener is set. The
                    // toggle then fires the checkbox listener above.
                    if (selectionListener != null) {
                        DebugLog.debug(com.belnofen.cleaner.CleanerStringDecoder.decode(""), com.belnofen.cleaner.CleanerStringDecoder.decode("") + appInfo);
                        appHolder.checkBox.setChecked(!appHolder.checkBox.isChecked());
                    }
                }
            });
        }
    }

    public void refreshList(boolean force) {
        Log.d(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
        // Skips the query only while apps is an empty list and no load failure has been reported.
        // The filter is always the user filter.
        if ((loadFailed || apps == null || !apps.isEmpty())) {
            DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
            AppFilter filter = AppComparators.userFilter;
            Comparator<com.belnofen.cleaner.ui.appmanager.data.AppInfo2> comparator;
            switch (sortMode) {
                case 0:
                    comparator = AppComparators.bySize;
                    break;
                case 1:
                    comparator = AppComparators.byInstallDate;
                    break;
                case 2:
                    comparator = AppComparators.byName;
                    break;
                case 3:
                    comparator = AppComparators.byVersion;
                    break;
                default:
                    comparator = AppComparators.byName;
                    break;
            }
            ArrayList<com.belnofen.cleaner.ui.appmanager.data.AppInfo2> list = dataList.queryList(filter, comparator);
            // An unforced null result keeps the current list. A forced one stores null, so
            // getItemCount returns 0.
            if (list == null && !force) {
                return;
            }
            apps = list;
            Log.d(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + (apps == null));
        } else {
            DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
            return;
        }
        notifyDataSetChanged();
    }

    public void stopListening() {
        Log.d(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode(""));
        // Removes the loader task and the selection listener but leaves refreshing as it is.
        dataRepository.removeTask(dataList);
        AppSelectionManager.getInstance(activity).removeListener(this);

    }

    public void startListening(int sortMode) {
        long time = System.currentTimeMillis();
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + refreshing);
        // The first call activates the loader with the given mode. Later calls while active only
        // change the mode through setSortMode. The selection listener is added on every call.
        if (!refreshing) {
            refreshing = true;
            this.sortMode = sortMode;
            dataRepository.activate(dataList);
        } else {
            setSortMode(sortMode);
        }
        DebugLog.debug(TAG, com.belnofen.cleaner.CleanerStringDecoder.decode("") + (System.currentTimeMillis() - time));
        AppSelectionManager.getInstance(activity).addListener(this);
    }

    public void setSelectionListener(OnAppSelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFinishListener(OnAppManagerFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    // Logs the call for SafeDK and starts the activity when an intent is given
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
