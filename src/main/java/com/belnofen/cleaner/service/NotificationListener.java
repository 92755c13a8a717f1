package com.belnofen.cleaner.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.bytedance.R;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppRepository;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.data.notificationcleaner.NotificationRepository;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class NotificationListener extends NotificationListenerService {
    private static final String TAG = NotificationListener.class.getSimpleName();
    
    private ArrayList<StatusBarNotification> activeNotifications = new ArrayList<>();
    
    private NotificationManager notificationManager;
    
    private Notification lastNotification;
    
    private NotificationAppRepository packageFilter;
    
    private NotificationChannel channel;
    
    private NotificationRepository.DataLoadedListener refreshListener = () -> {
        DebugLog.error(TAG,CleanerStringDecoder.decode(""));
        refreshNotification();
    };
    private NotificationRepository.ChangeListener updateListener = info -> {
        DebugLog.error(TAG,CleanerStringDecoder.decode(""));
        refreshNotification();
    };

    private NotificationRepository.RemovedListener removeListener = info -> {

        StatusBarNotification sbn = null;
        for (StatusBarNotification notification : activeNotifications) {
            if (notification.getId() == info.getId()) {
                sbn = notification;
                break;
            }
        }

        if (sbn != null) {
            activeNotifications.remove(sbn);
        }
        refreshNotification();
    };
    
    private void addNotification(StatusBarNotification notification) {
        activeNotifications.add(notification);
        int id = notification.getId();
        String packageName = notification.getPackageName();
        String title = notification.getNotification().extras.getString(CleanerStringDecoder.decode(""));
        String content = notification.getNotification().extras.getString(CleanerStringDecoder.decode(""));
        if ((content == null || content.isEmpty()) && notification.getNotification().tickerText != null) {
            content = new StringBuilder(notification.getNotification().tickerText).toString();
        }
        if (content == null || content.isEmpty()) {
            content = notification.getNotification().extras.getString(CleanerStringDecoder.decode(""));
        }
        long time = notification.getPostTime();
        String key = notification.getTag();
        NotificationInfo info = new NotificationInfo(id, packageName, key, time, title, content);
        info.pendingIntent = notification.getNotification().contentIntent;
        NotificationRepository.getInstance(this).addNotification(info);
    }
    
    private boolean isTracked(StatusBarNotification notification) {
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            if (statusBarNotification.getId() == notification.getId()) {
                return true;
            }
        }
        List<NotificationInfo> infos = NotificationRepository.getInstance(this).getNotifications();
        for (NotificationInfo info : infos) {
            if (info.getId() == notification.getId()) {
                return true;
            }
        }
        return false;
    }
        
    private boolean isCleanerEnabled() {
        return AppPreferences.getInstance().isNotificationCleanerEnabled();
    }
        
    private boolean isPackageAllowed(String packageName) {
        if (getPackageName().equals(packageName)) {
            return false;
        }
        return !packageFilter.isPackageWhite(packageName);
    }
    
    private void updateNotification(StatusBarNotification notification) {
        StatusBarNotification sbn = null;
        for (StatusBarNotification statusBarNotification : activeNotifications) {
            if (statusBarNotification.getId() == notification.getId()) {
                sbn = statusBarNotification;
                break;
            }
        }

        if (sbn != null) {
            activeNotifications.remove(sbn);
            activeNotifications.add(notification);
        }
        int id = notification.getId();
        String packageName = notification.getPackageName();
        String title = notification.getNotification().extras.getString(CleanerStringDecoder.decode(""));
        String content = notification.getNotification().extras.getString(CleanerStringDecoder.decode(""));
        long time = notification.getPostTime();
        String key = notification.getTag();
        NotificationInfo info = new NotificationInfo(id, packageName, key, time, title, content);
        info.pendingIntent = notification.getNotification().contentIntent;
        NotificationRepository.getInstance(this).updateNotification(info);
    }
    
    private void loadAppIcon(RemoteViews remoteViews, int targetView, NotificationInfo notificationInfo) {
        PackageManager packageManager = getPackageManager();
        try {
            Drawable drawable = packageManager.getApplicationIcon(notificationInfo.getTargetPackage());
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(new Canvas(bitmap));
            remoteViews.setImageViewBitmap(targetView, bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            remoteViews.setImageViewResource(targetView, 2131689489);
        }
    }
    
    // Shows one ongoing notification with the icons of the collected apps, or removes it when none are left.
    @SuppressLint("WrongConstant")
    private void refreshNotification() {
        List<NotificationInfo> list = NotificationRepository.getInstance(this).getNotifications();
        DebugLog.error(TAG,CleanerStringDecoder.decode("")+list.size());
        if (list.size() == 0) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(CleanerStringDecoder.decode(""));
            }
            notificationManager.cancel(4040);
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null) {
                if (channel == null) {
                    channel = new NotificationChannel(String.valueOf(4040), CleanerStringDecoder.decode(""), NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        RemoteViews remoteViews = new RemoteViews(getPackageName(), 2131558693);
        remoteViews.setTextViewText(R.id.message, list.size() + getString(2131886919));

        if (list.size() == 1) {
            loadAppIcon(remoteViews, R.id.item1, list.get(0));
            remoteViews.setViewVisibility(R.id.item1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item2, View.GONE);
            remoteViews.setViewVisibility(R.id.item3, View.GONE);
            remoteViews.setViewVisibility(R.id.more, View.GONE);
        } else if (list.size() == 2) {
            loadAppIcon(remoteViews, R.id.item1, list.get(0));
            loadAppIcon(remoteViews, R.id.item2, list.get(1));
            remoteViews.setViewVisibility(R.id.item1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item3, View.GONE);
            remoteViews.setViewVisibility(R.id.more, View.GONE);
        } else if (list.size() == 3) {
            loadAppIcon(remoteViews, R.id.item1, list.get(0));
            loadAppIcon(remoteViews, R.id.item2, list.get(1));
            loadAppIcon(remoteViews, R.id.item3, list.get(2));
            remoteViews.setViewVisibility(R.id.item1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item3, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.more, View.GONE);
        } else {
            loadAppIcon(remoteViews, R.id.item1, list.get(0));
            loadAppIcon(remoteViews, R.id.item2, list.get(1));
            loadAppIcon(remoteViews, R.id.item3, list.get(2));
            loadAppIcon(remoteViews, R.id.more, list.get(3));
            remoteViews.setViewVisibility(R.id.item1, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item2, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.item3, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.more, View.VISIBLE);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, String.valueOf(4040))
                .setSmallIcon(2131689498)
                .setContent(remoteViews)
                .setAutoCancel(false)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setOnlyAlertOnce(true)
                .setOngoing(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder.setWhen(Long.MAX_VALUE);
        } else {
            builder.setWhen(System.currentTimeMillis());
        }

        builder.setVisibility(NotificationCompat.VISIBILITY_SECRET);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        intent.putExtra(CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 4040,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setContentIntent(pendingIntent);

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(CleanerStringDecoder.decode(""));
        }
        
        lastNotification = builder.build();
        try {
            notificationManager.notify(4040, lastNotification);
        } catch (Exception ignored) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, CleanerStringDecoder.decode(""));
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        Log.e(TAG, CleanerStringDecoder.decode(""));
        super.onCreate();
        packageFilter = new NotificationAppRepository(this);
        NotificationRepository.getInstance(this).addDataLoadedListener(refreshListener);
        NotificationRepository.getInstance(this).addChangeListener(updateListener);
        NotificationRepository.getInstance(this).addRemovedListener(removeListener);
        NotificationRepository.getInstance(this).loadNotifications();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationRepository.getInstance(this).removeDataLoadedListener(refreshListener);
        NotificationRepository.getInstance(this).removeChangeListener(updateListener);
        NotificationRepository.getInstance(this).removeRemovedListener(removeListener);
    }

    @Override
    public void onListenerConnected() {
        DebugLog.debug(TAG,CleanerStringDecoder.decode(""));
    }

    // Collects the posted notification into the cleaner and removes it from the status bar.
    @Override
    public void onNotificationPosted(StatusBarNotification notification) {
        if (!isCleanerEnabled()) {
            return;
        }
        if (!PermissionUtils.isNotificationListenerEnabled(this)) {
            return;
        }
        if (notification == null || !notification.isClearable()) {
            return;
        }
        if (!isPackageAllowed(notification.getPackageName())) {
            return;
        }
        synchronized (activeNotifications) {
            if (isTracked(notification)) {
                updateNotification(notification);
            } else {
                addNotification(notification);
            }
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(notification.getKey());
            } else {
                cancelNotification(notification.getPackageName(), notification.getTag(), notification.getId());
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification notification) {
        if (notification.isClearable()) {
            DebugLog.debug(TAG,CleanerStringDecoder.decode("")+notification.getPackageName());
        }
    }
}
