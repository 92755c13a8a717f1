package com.belnofen.cleaner.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.bossy.component.DaemonBaseService;
import com.belnofen.cleaner.CleanerStringDecoder;

import org.litepal.R;

public class OneDService extends DaemonBaseService {

    private Handler handler = new Handler(Looper.getMainLooper());

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        try {
            NotificationChannel notificationChannel = new NotificationChannel(getPackageName(),
                    getChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(
                    CleanerStringDecoder.decode(""));
            notificationChannel.setDescription(CleanerStringDecoder.decode(""));
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        } catch (Exception ignored) {
        }
    }

    private String getChannelName() {
        return CleanerStringDecoder.decode("");
    }

    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
            Notification.Builder builder = new Notification.Builder(this, getPackageName());
            builder.setContentTitle(getResources().getString(R.string.app_name));
            builder.setContentText(getResources().getString(R.string.app_name));
            Notification notification = builder.build();

            try {
                startForeground(0x1022, notification);
            } catch (Exception ignored) {
            }
        }
    }

    public static void startStayService(Context ctx) {
        StayService.startStayService(ctx);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        startStayService(this);
        
        // Leave the foreground state shortly after the start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
            }
        }, 500);
        return super.onStartCommand(intent, flags, startId);
    }
}
