/*
 * Shows one row per app for the notification cleaner white list, with its label, its icon and a
 * checkbox. Tapping the checkbox writes the new state both to the row's NotificationAppInfo and to
 * the NotificationAppRepository, so the screen and the stored records agree. The item list is held
 * by the adapter and is replaced as a whole by setWhiteInfos.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationcleansetting;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppRepository;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanSettingAdapter extends RecyclerView.Adapter<NotificationCleanSettingViewHolder> {
    /**
     * This list starts empty and is never null, so getItemCount returns 0 until setWhiteInfos is
     * called.
     */
    private List<NotificationAppInfo> mWhiteBoxInfos = new ArrayList<>();
    private PackageManager packageManager;
    private NotificationAppRepository whitAppManager;

    public NotificationCleanSettingAdapter(Context context) {
        packageManager = context.getPackageManager();
        whitAppManager = new NotificationAppRepository(context);
    }

    /**
     * Called from a click, when the checkbox has already toggled, so its current checked state is
     * the value to store for that package.
     */
    public void changeItemLockStatus(final CheckBox compoundButton, NotificationAppInfo info) {

        if (compoundButton.isChecked()) {
            info.setIsWhite(true);
            whitAppManager.setPackageWhite(info.getPackageName(), true);
        } else {
            info.setIsWhite(false);
            whitAppManager.setPackageWhite(info.getPackageName(), false);
        }
    }

    @Override
    public int getItemCount() {
        return mWhiteBoxInfos.size();
    }

    public void setWhiteInfos(List<NotificationAppInfo> mWhiteBoxInfos) {
        // Clearing and then copying the items means the caller's list object is not kept, and
        // later changes to that list do not alter the rows.
        this.mWhiteBoxInfos.clear();
        this.mWhiteBoxInfos.addAll(mWhiteBoxInfos);

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(NotificationCleanSettingViewHolder holder, int position) {
        final NotificationAppInfo info = mWhiteBoxInfos.get(position);
        // The listener is set again on every bind because holders are recycled, and it captures
        // the item for this position. A click listener is used rather than a checked-change
        // listener, so the setChecked call below does not write to the repository.
        holder.mSwitchCompat.setOnClickListener(v -> {
            Tracker.onClick(v);
            changeItemLockStatus(holder.mSwitchCompat, info);
        });
        // getAppInfo is expected to be set, since the loading task in the activity drops any entry
        // it cannot resolve.
        holder.mAppName.setText(packageManager.getApplicationLabel(info.getAppInfo()));
        holder.mSwitchCompat.setChecked(info.isWhite());

        ApplicationInfo appInfo = info.getAppInfo();
        holder.mAppIcon.setImageDrawable(packageManager.getApplicationIcon(appInfo));
    }

    @Override
    public NotificationCleanSettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nc_setting, parent, false);
        return new NotificationCleanSettingViewHolder(view);
    }
}
