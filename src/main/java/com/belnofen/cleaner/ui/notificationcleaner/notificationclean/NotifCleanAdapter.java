/*
 * Feeds a RecyclerView with a list of captured notifications, one JunkNotificationViewHolder row
 * per entry. The list starts empty and changes only through resetNotifications, which swaps in the
 * given entries, and the two removal methods, which drop one entry and signal just that row.
 * Binding fills a row from the entry and the target app's package data, picks a time format by
 * comparing the post day with today, and wires a click that opens the notification or its app and
 * then asks the repository to delete it.
 */
package com.belnofen.cleaner.ui.notificationcleaner.notificationclean;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.data.notificationcleaner.NotificationRepository;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class NotifCleanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "NotifCleanAdapter";
    private Context mContext;
    /**
     * getData hands out this same list, so changes made through it are not signalled to the
     * RecyclerView.
     */
    private List<NotificationInfo> mJunkNotifications;

    public NotifCleanAdapter(Context context) {
        this.mContext = context;
        mJunkNotifications = new ArrayList<>();
    }

    /**
     * Measures one step of the given Calendar field from now by adding 1 and subtracting, e.g.
     * DAY_OF_YEAR usually gives 86,400,000 ms.
     */
    private long getFieldInMillis(int field) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        calendar.add(field, 1);
        return calendar.getTimeInMillis() - now;
    }

    /**
     * Counts buckets of one field step from the epoch and returns timestamp's bucket minus now's;
     * with 86,400,000 ms steps, a time in the same bucket gives 0 and one in the previous bucket
     * gives -1.
     */
    public long diff(long timestamp, int field) {
        long mod = getFieldInMillis(field);
        long now = Calendar.getInstance().getTimeInMillis();
        long result = (timestamp / mod) - (now / mod);
        return result;
    }

    public List<NotificationInfo> getData() {
        return mJunkNotifications;
    }

    public void initData() {
    }

    @Override
    public int getItemCount() {
        return mJunkNotifications.size();
    }

    /**
     * Sets the icon as background, not as the image; null arguments do nothing and any package
     * manager exception is swallowed.
     */
    public void loadIconInto(ImageView imageView, ApplicationInfo info) {
        if(imageView == null || info == null) return;
        PackageManager pm = imageView.getContext().getPackageManager();
        try {
            Drawable icon = pm.getApplicationIcon(info);
            imageView.setBackground(icon);
        } catch (Exception e) {}
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JunkNotificationViewHolder junkHolder = (JunkNotificationViewHolder) holder;
        NotificationInfo notif = mJunkNotifications.get(position);
        // Hidden with GONE so a row without text takes no space; an empty string is still shown.
        if(notif.getContentText() != null) {
            junkHolder.mContentView.setText(notif.getContentText());
            junkHolder.mContentView.setVisibility(View.VISIBLE);
        } else {
            junkHolder.mContentView.setVisibility(View.GONE);
        }

        ApplicationInfo applicationInfo = null;
        // If the package is not installed, NameNotFoundException skips both the icon and the title
        // in this bind.
        try {
            applicationInfo = mContext.getPackageManager().getApplicationInfo(notif.getTargetPackage(), 0);
            loadIconInto(junkHolder.mNotificationIcon, applicationInfo);
            // A null or empty title falls back to the app's label.
            if (notif.getNotificationTitle() != null && !notif.getNotificationTitle().isEmpty())
                junkHolder.mTitleView.setText(notif.getNotificationTitle());
            else {
                junkHolder.mTitleView.setText(mContext.getPackageManager().getApplicationLabel(applicationInfo));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Sends the notification's PendingIntent if it has one; with none, or when sending fails
        // because it was cancelled, starts the app's launch intent instead.
        junkHolder.rootView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (notif.pendingIntent == null) {
                DebugLog.error(TAG, CleanerStringDecoder.decode(""));
                Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(notif.getTargetPackage());
                try {
                    startActivitySafely(mContext, launchIntent);
                } catch (Exception e) {
                    DebugLog.error(TAG, CleanerStringDecoder.decode(""));
                    e.printStackTrace();
                }
            } else {
                DebugLog.error(TAG, CleanerStringDecoder.decode("") + notif.pendingIntent.toString());
                try {
                    notif.pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    DebugLog.error(TAG, CleanerStringDecoder.decode(""));
                    e.printStackTrace();
                    Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(notif.getTargetPackage());
                    try {
                        startActivitySafely(mContext, launchIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Runs after either branch, even when nothing could be started; the adapter list
            // itself is not changed here.
            NotificationRepository.getInstance(mContext).removeNotification(notif);
        });
        // Zero means the post time falls in today's bucket as diff computes it, which selects the
        // first format.
        long whatWeek = diff(notif.getPostTime(), Calendar.DAY_OF_YEAR);
        SimpleDateFormat sdf;
        if (whatWeek == 0) {
            sdf = new SimpleDateFormat(CleanerStringDecoder.decode(""));
        } else {
            sdf = new SimpleDateFormat(CleanerStringDecoder.decode(""));
        }
        junkHolder.mNotificationTime.setText(sdf.format(new Date(notif.getPostTime())));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.view_holder_junk_notif, parent, false);

        return new JunkNotificationViewHolder(view);
    }

    /**
     * The entry is read before the lock, so an out-of-range position throws; the row is removed
     * and signalled only while the entry is still in the list.
     */
    public NotificationInfo remove(int position) {
        NotificationInfo ret = mJunkNotifications.get(position);
        synchronized (this) {
            if (mJunkNotifications.contains(ret)) {
                mJunkNotifications.remove(position);
                notifyItemRemoved(position);
            }
        }
        return ret;
    }

    /**
     * Matches by id rather than by object, counting rows passed until the match, e.g. a match at
     * the third entry removes index 2; no match changes nothing.
     */
    public void removeNotif(NotificationInfo notif) {
        int index;
        synchronized (this) {
            boolean contain = false;
            index = 0;
            for (NotificationInfo ni: mJunkNotifications) {
                if (ni.getId() == notif.getId()) {
                    contain = true;
                    break;
                }
                ++index;
            }

            if (contain) {
                mJunkNotifications.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Redraws every row since no per-row change is computed.
     */
    public void resetNotifications(List<NotificationInfo> newData) {
        mJunkNotifications.clear();
        mJunkNotifications.addAll(newData);
        notifyDataSetChanged();
    }

    // Logs the call and skips a null intent instead of starting it
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
