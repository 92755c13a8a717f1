/*
 * Builds the app's ongoing notification and posts it either as a service's foreground notification
 * or through NotificationManager. The notification has a custom layout with four buttons, and each
 * button opens SplashActivity with its own extras. The show path checks the toolbar setting,
 * resolves a manager, creates the channel and then posts. Each build reads the last junk-clean
 * time from AppPreferences to decide whether the ib view is shown. onActionFinished handles a
 * finished action: it flags KillApFragment for one action and posts a NotificationSettingEvent
 * every time.
 */
package com.belnofen.cleaner.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.boost.KillApFragment;
import com.belnofen.cleaner.ui.settings.NotificationSettingEvent;
import com.belnofen.cleaner.ui.splash.SplashActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.concurrent.TimeUnit;

public class NotificationHelper {
    /**
     * notify and startForeground both use this ID, so a later post replaces the notification
     * already shown under it.
     */
    public static final int NOTIFY_ID = 4130;

    /**
     * Returns the given manager, or looks one up when none is passed, after creating the
     * low-importance channel on Android O and newer. Creating a channel whose ID already exists
     * does not add a second channel, so this can run before every post.
     */
    private static NotificationManager ensureChannel(Context context, NotificationManager notificationManager) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(CleanerStringDecoder.decode(""));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.setShowBadge(true);
            // On O and newer the channel's settings, not the builder's DEFAULT_SOUND, decide the
            // sound, and a null sound keeps this channel silent.
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
        return notificationManager;
    }

    /**
     * Puts a fixed decoded prefix in front of the value used as the third extra of each button
     * intent.
     */
    private static String withExtraPrefix(String value) {
        return CleanerStringDecoder.decode("") + value;
    }

    private static Notification buildNotification(Context context) {
        // On S and newer, portraitView is swapped for a third layout. The swap must stay above all
        // visibility and click wiring, or that wiring lands on a view that is thrown away.
        // landscapeView is used only as the expanded view on S and newer.
        RemoteViews portraitView = new RemoteViews(context.getPackageName(), R.layout.layout_notifition_myew_b);
        RemoteViews landscapeView = new RemoteViews(context.getPackageName(), R.layout.layout_notifition_myew_b_orign);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            portraitView = new RemoteViews(context.getPackageName(), R.layout.layout_notifition_myew_c);
        }
        // Visibility is fixed when the notification is built, so ib changes only when a later show
        // or startForeground call rebuilds the notification.
        portraitView.setViewVisibility(R.id.ib, isReminderDue() ? View.VISIBLE : View.GONE);
        landscapeView.setViewVisibility(R.id.ib, isReminderDue() ? View.VISIBLE : View.GONE);
        Intent firstButtonIntent = new Intent(context, SplashActivity.class);
        firstButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        firstButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        firstButtonIntent.putExtra(CleanerStringDecoder.decode(""), withExtraPrefix(CleanerStringDecoder.decode("")));
        // SINGLE_TOP delivers a tap to a SplashActivity already on top through onNewIntent instead
        // of stacking a new instance.
        firstButtonIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request codes 5 to 8 keep the four PendingIntents apart. Intents that differ only in
        // extras would otherwise match, and FLAG_UPDATE_CURRENT would overwrite one button's
        // extras with another's. A mutability flag is required when targeting S and newer.
        PendingIntent firstButtonPendingIntent = PendingIntent.getActivity(context, 5, firstButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        portraitView.setOnClickPendingIntent(R.id.b7, firstButtonPendingIntent);
        landscapeView.setOnClickPendingIntent(R.id.b7, firstButtonPendingIntent);

        Intent secondButtonIntent = new Intent(context, SplashActivity.class);
        secondButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        secondButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        secondButtonIntent.putExtra(CleanerStringDecoder.decode(""), withExtraPrefix(CleanerStringDecoder.decode("")));
        secondButtonIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent secondButtonPendingIntent = PendingIntent.getActivity(context, 6, secondButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        portraitView.setOnClickPendingIntent(R.id.b9, secondButtonPendingIntent);
        landscapeView.setOnClickPendingIntent(R.id.b9, secondButtonPendingIntent);

        Intent thirdButtonIntent = new Intent(context, SplashActivity.class);
        thirdButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        thirdButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        thirdButtonIntent.putExtra(CleanerStringDecoder.decode(""), withExtraPrefix(CleanerStringDecoder.decode("")));
        thirdButtonIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent thirdButtonPendingIntent = PendingIntent.getActivity(context, 7, thirdButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        portraitView.setOnClickPendingIntent(R.id.b8, thirdButtonPendingIntent);
        landscapeView.setOnClickPendingIntent(R.id.b8, thirdButtonPendingIntent);

        Intent fourthButtonIntent = new Intent(context, SplashActivity.class);
        fourthButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        fourthButtonIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        fourthButtonIntent.putExtra(CleanerStringDecoder.decode(""), withExtraPrefix(CleanerStringDecoder.decode("")));
        fourthButtonIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent fourthButtonPendingIntent = PendingIntent.getActivity(context, 8, fourthButtonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        portraitView.setOnClickPendingIntent(R.id.b6, fourthButtonPendingIntent);
        landscapeView.setOnClickPendingIntent(R.id.b6, fourthButtonPendingIntent);

        Intent defaultIntent = new Intent(context, SplashActivity.class);
        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The body tap uses a bare intent with its own request code, so it never picks up any
        // button's extras.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 34567, defaultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The channel ID must name the channel created in ensureChannel, or nothing shows on O and
        // newer. PRIORITY_MAX only affects versions before O, and setOngoing keeps the user from
        // swiping the notification away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CleanerStringDecoder.decode(""))
                .setSmallIcon(2131689489)
                .setContent(portraitView)
                .setContentIntent(contentIntent)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX);
        // On S and newer the collapsed and expanded views are set separately inside the system
        // decoration. Older versions show portraitView alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setCustomContentView(portraitView)
                    .setCustomBigContentView(landscapeView)
                    .setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        } else {
            builder.setContent(portraitView);
        }
        return builder.build();
    }

    // True once at least 30 minutes have passed since the stored time
    private static boolean isReminderDue() {
        // For example, with a stored time of 1,000,000 ms and a current time of 2,800,000 ms, the
        // difference is exactly 1,800,000, so the reminder is due. A stored time of 0 makes it due
        // at once.
        return System.currentTimeMillis() - AppPreferences.getInstance().getLastJunkCleanTime() >= 1800000L;
    }

    @SuppressLint("WrongConstant")
    public static void startForegroundNotification(Service service) {
        // When the service is null or InstallTracker.canStartService returns false,
        // startForeground is not called at all.
        if (service != null && InstallTracker.canStartService()) {
            service.startForeground(NOTIFY_ID, buildNotification(service));
        }
    }

    public static void showNotification(Context context) {
        // Passing null makes showNotificationWithManager look up the manager itself.
        showNotificationWithManager(context, null);
    }

    @SuppressLint("WrongConstant")
    public static void showNotificationWithManager(Context context, NotificationManager notificationManager) {
        // The setting is checked before anything is built. Turning it off stops new posts, but
        // this method does not cancel a notification already shown.
        if (!AppPreferences.getInstance().isToolbarNotificationEnabled() || context == null) {
            return;
        }
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(CleanerStringDecoder.decode(""));
        }
        if (notificationManager == null) {
            return; // the hidden service name ("") finds no service: nothing to show
        }
        // ensureChannel runs first so the channel exists before the notification names it.
        ensureChannel(context, notificationManager).notify(NOTIFY_ID, buildNotification(context));
    }

    public static void onActionFinished(String action) {
        // Maps the action to an index; only index 1 updates the boost screen
        int index;
        // Cases match on hash code and then confirm with equals, since different strings can share
        // a hash. An unmatched action, or a hash match that fails equals, gives -1. action must
        // not be null, because hashCode is called on it.
        switch (action.hashCode()) {
            case -1537940312:
                if (action.equals(CleanerStringDecoder.decode(""))) {
                    index = 2;
                    break;
                }
                index = -1;
                break;
            case 64369539:
                if (action.equals(CleanerStringDecoder.decode(""))) {
                    index = 0;
                    break;
                }
                index = -1;
                break;
            case 65193513:
                if (action.equals(CleanerStringDecoder.decode(""))) {
                    index = 3;
                    break;
                }
                index = -1;
                break;
            case 2024077782:
                if (action.equals(CleanerStringDecoder.decode(""))) {
                    index = 1;
                    break;
                }
                index = -1;
                break;
            default:
                index = -1;
                break;
        }
        if (index == 1) {
            KillApFragment.Companion.setOpenedFromNotification(true);
        }
        // The event is posted for every action, matched or not, so subscribers refresh even on
        // unknown actions.
        EventBus.getDefault().post(new NotificationSettingEvent());
    }

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        TimeUnit.SECONDS.toMillis(1L);
        new Handler(Looper.getMainLooper());
    }
}
