/*
 * Builds and posts the reminder notification for a named scene. launch and launchOutSide pass it
 * through NotificationFilter and an optional RemindListener and raise the per-scene show count.
 * showNotification then clears ids 100 to 103, builds a custom RemoteViews for the scene and posts
 * it under that scene's id. The scene name decides the id, the layout, the title, the body text,
 * the icon and the button text and background. Two layout families, chosen by useXiaomiLayout, are
 * wired to PendingIntents that open the main activity and/or OCNotificationCleanActivity, which
 * cancels the notification and reports a click or cancel through reportNotificationAction. The
 * static topAppPackage feeds the _Top scenes, and the stored count picks the first-time wording.
 */
package com.android.remind.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.remind.R;
import com.android.remind.activity.OCNotificationCleanActivity;
import com.android.remind.model.MemoryStats;
import com.android.remind.notification.NotificationFilter;
import com.android.remind.util.AppInfoUtil;
import com.android.remind.util.LogUtil;
import com.android.remind.util.ScreenUtil;
import com.android.remind.util.SizeFormatUtil;

import java.util.Random;

/**
 * Holds no instance fields. One shared instance comes from getInstance, and the static helpers
 * need no instance.
 */
public class RemindNotifier {
    // 通知栏id
    public final static int[] notifyIds = new int[]{100, 101, 102, 103};

    //进入主页面 和返回按钮PendingIntent
    private Intent[] buildContentIntents(Context appContext, String type) {
        // Stays a bare Intent with no component or extras unless ActivityRouter has a main
        // activity class registered.
        Intent mainActivityIntent = new Intent();
        if (ActivityRouter.INSTANCE.getMainActivityClass() != null) {
            mainActivityIntent = new Intent(appContext, ActivityRouter.INSTANCE.getMainActivityClass());
            mainActivityIntent.putExtra("intent_goto", type);
            mainActivityIntent.putExtra("entry_point", type);
            mainActivityIntent.putExtra("intent_goto_from", "alert_notification");
        }
        // This intent is last in the array, so getActivities puts OCNotificationCleanActivity on
        // top. It cancels getNotifyId(type), reports a click because no KEY_IS_CANCEL is set, and
        // finishes, leaving the main activity showing.
        Intent cleanActivityIntent = new Intent(appContext, OCNotificationCleanActivity.class);
        cleanActivityIntent.putExtra("intent_goto", type);
        cleanActivityIntent.putExtra("notifyID", getNotifyId(type));
        return new Intent[]{mainActivityIntent, cleanActivityIntent};
    }
    //进入设置页PendingIntent
    private Intent[] buildSettingIntents(Context appContext, String type) {
        // Unlike buildContentIntents, the extras are added even with no main class registered, and
        // the target is prefixed: type Clean gives intent_goto remind_setting_Clean.
        Intent mainActivityIntent = new Intent();
        if (ActivityRouter.INSTANCE.getMainActivityClass() != null) {
            mainActivityIntent = new Intent(appContext, ActivityRouter.INSTANCE.getMainActivityClass());
        }
        mainActivityIntent.putExtra("intent_goto", "remind_setting_" + type);
        mainActivityIntent.putExtra("entry_point", "remind_setting_" + type);
        Intent cleanActivityIntent = new Intent(appContext, OCNotificationCleanActivity.class);
        cleanActivityIntent.putExtra("intent_goto", "remind_setting_" + type);
        // The notifyID matches the notification the settings button sits in: uninstall_dialog
        // gives 101.
        cleanActivityIntent.putExtra("notifyID", getNotifyId(type));
        return new Intent[]{mainActivityIntent, cleanActivityIntent};
    }

    /**
     * getNotifyId only returns these four ids, so this removes whichever reminder is up.
     * showNotification calls it before posting, so at most one reminder from this class is
     * visible.
     */
    public static void cancelAllNotifications(Context context) {
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(context);
        for (int i = 0; i < notifyIds.length; i++) {
            notificationMgr.cancel(notifyIds[i]);
        }
    }

    /**
     * Foreground package recorded by launchOutSide; launch stores an empty string. getContentText
     * and getSceneBitmap read it for Boost_Top and Cooler_Top, so each launch overwrites what the
     * next _Top view shows.
     */
    public static String topAppPackage = "";

    /**
     * The daily remind_with_launch stat is reported before the filter check, so it counts blocked
     * scenes too.
     */
    public void launchOutSide(Context appContext, String name, String topPackage, Intent addIntent) {
        LogUtil.log("ready launchOutSideActivity type: " + name);
        topAppPackage = topPackage;
        StatReporter.reportDaily(appContext, "remind_with_launch");
        // A rejected name returns before the listener is consulted, so neither the show count nor
        // any notification changes.
        if (!NotificationFilter.isAllowed(name)) {
            LogUtil.log("close launchOutSideActivity type: " + name);
            return;
        }
        // With a listener, showing is deferred to the callback given to beforeShowRemind and
        // happens only if canShowRemind() is true when it runs. Without one, the reminder is shown
        // at once.
        RemindListener remindListener = ActivityRouter.INSTANCE.getListener();
        if (remindListener != null) {
            remindListener.beforeShowRemind(appContext, "splash", name, () -> {
                if (remindListener.canShowRemind()) {
                    // The count is raised before the view is built because getContentText tests
                    // count - 1 == 0. On a scene's first show the count becomes 1, which selects
                    // the first-time text.
                    increaseShowCount(name);
                    showNotification(appContext, name, addIntent);
                }
            });
        } else {
            increaseShowCount(name);
            showNotification(appContext, name, addIntent);
        }
    }

    /**
     * Same as launchOutSide with an empty top package, so the _Top scenes then look up an empty
     * package name.
     */
    public void launch(Context appContext, String name, Intent intent) {
        launchOutSide(appContext, name, "", intent);
    }


    /**
     * When RemindConfig.isActLaunchEnabled() is true, the full-screen target is addIntent;
     * otherwise it wraps an empty Intent. Both use request code 100 with FLAG_UPDATE_CURRENT, so a
     * repeat call updates the existing PendingIntent's extras instead of adding another.
     */
    private void showNotification(Context appContext, String name, Intent addIntent) {
        boolean isAutoStartEnabled = RemindConfig.isActLaunchEnabled();
        // This mutates the caller's Intent, overwriting its intent_goto with the scene name.
        addIntent.putExtra("intent_goto", name);
        NotificationManagerCompat notificationMgr = NotificationManagerCompat.from(appContext);
        // Without this, a reminder of another scene posted under a different id would stay
        // alongside the new one.
        cancelAllNotifications(appContext);
        Intent intent = new Intent();
        PendingIntent pendingIntent = (isAutoStartEnabled) ? PendingIntent.getActivities(appContext, 100, new Intent[]{addIntent}, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :
                PendingIntent.getActivity(appContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channelId = "remind_user";
        // Channels exist only from API 26; below that, setPriority controls display. Creating a
        // channel that already exists does not reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, "remind_user",
                    NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("remind user");
            channel.setSound(null, null);
            if (notificationMgr != null)
                notificationMgr.createNotificationChannel(channel);
        }
        // One RemoteViews serves the collapsed view, the expanded view and, when auto-start is
        // off, the heads-up view.
        RemoteViews notificationView = buildRemoteViews(appContext, name);
        // Priority only matters below API 26: auto-start mode passes the literal 4, the other mode
        // PRIORITY_MAX. The custom buttons fire their own PendingIntents, and those aimed at
        // OCNotificationCleanActivity carry notifyID so it can cancel this notification.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, channelId)
                //通知的栏小图标
                .setSmallIcon(R.drawable.ic_launcher_round)
                //设置通知的优先级 不包括Android8.0+
                .setPriority((isAutoStartEnabled) ? 4 : NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                //设置通知的分组
                .setGroup("one_ots_remind")
                .setGroupSummary(true)
                .setCustomContentView(notificationView)
                .setCustomBigContentView(notificationView)
                .setFullScreenIntent(pendingIntent, true);
        // Only in the non-auto-start mode does the custom view also serve as the heads-up popup.
        if (!isAutoStartEnabled) {
            builder.setCustomHeadsUpContentView(notificationView);
        }
        // The notification is posted under one of the ids cleared above. The show is then reported
        // as function_remind_show_sfi and passed to the listener's onRemindShown.
        notificationMgr.notify(getNotifyId(name), builder.build());
        StatReporter.reportEvent(appContext, "function_remind_show_sfi", name);

        RemindListener remindListener = ActivityRouter.INSTANCE.getListener();
        if (remindListener != null) remindListener.onRemindShown(name);
    }

    /**
     * Charge and the two install dialogs update neither the last auto-remind time nor a count;
     * their layouts never call getContentText. For other scenes, Clean with a stored count of 2
     * becomes 3.
     */
    private void increaseShowCount(String type) {
        if (TextUtils.equals("Charge", type) || TextUtils.equals("uninstall_dialog", type)
                || TextUtils.equals("install_dialog", type)) {
            return;
        }
        SettingsStore.getInstance().setLastAutoRemindShowTime();
        SettingsStore.getInstance().setSceneRemindCount(type, SettingsStore.getInstance().getSceneRemindCount(type) + 1);
    }

    /**
     * Charge maps to 100, uninstall_dialog to 101, install_dialog to 103 and every other name to
     * 102, so ordinary scenes share one id and replace each other. A null type throws
     * NullPointerException from the String switch.
     */
    private int getNotifyId(String type) {
        int notifyId = 0;
        switch (type) {
            case "Charge":
                notifyId = 100;
                break;
            case "uninstall_dialog":
                notifyId = 101;
                break;
            case "install_dialog":
                notifyId = 103;
                break;
            default:
                notifyId = 102;
                break;
        }
        return notifyId;
    }

    //定义默认通知栏
    private RemoteViews buildRemoteViews(Context appContext, String type) {
        // Charge and the two install dialogs have their own builders. Boost_Top and Cooler_Top use
        // the cooler/boost layout, the ten app-named scenes the app-clear layout, and any other
        // name, such as Clean or an unknown one, the push layout.
        RemoteViews remoteViews = null;
        switch (type) {
            case "Charge":
                remoteViews = buildChargeRemoteViews(appContext, type);
                break;
            case "uninstall_dialog":
            case "install_dialog":
                remoteViews = buildUninstallRemoteViews(appContext, type);
                break;
            case "Boost_Top":
            case "Cooler_Top":
                remoteViews = buildSceneRemoteViews(appContext, type, R.layout.notification_scene_cooler_boost_normal);
                break;
            case "WhatsApp":
            case "Facebook":
            case "Instagram":
            case "Youtube":
            case "Messenger":
            case "Snapchat":
            case "Twitter":
            case "TikTok":
            case "Line":
            case "WeChat":
                remoteViews = buildSceneRemoteViews(appContext, type, R.layout.notification_scene_app_clear_normal);
                break;
            default:
                remoteViews = buildSceneRemoteViews(appContext, type, R.layout.notification_scene_push_normal);
                break;
        }
        return remoteViews;
    }

    /**
     * Serves uninstall_dialog and install_dialog. In the useXiaomiLayout branch, the API 31+ check
     * picks the layout, clicks use single-activity PendingIntents and no close button is wired.
     * Otherwise an exit button cancels through OCNotificationCleanActivity with KEY_IS_CANCEL, and
     * content and settings use the two-activity stacks.
     */
    private RemoteViews buildUninstallRemoteViews(Context appContext, String type) {
        RemoteViews remoteViews;
        PendingIntent contentIntent;
        PendingIntent settingIntent;
        if (useXiaomiLayout(appContext, type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi_uninstall_s);
            } else {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi_uninstall);
            }
            // Request codes 0 and 1 keep the content and settings PendingIntents apart, since
            // FLAG_UPDATE_CURRENT would otherwise merge matching ones.
            contentIntent = PendingIntent.getActivity(appContext, 0, buildContentIntent(appContext, type),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            settingIntent = PendingIntent.getActivity(appContext, 1, buildSettingIntent(appContext, type), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        } else {
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_app_remove);
            Intent cancelIntent = new Intent(appContext, OCNotificationCleanActivity.class);
            cancelIntent.putExtra("notifyID", getNotifyId(type));
            cancelIntent.putExtra("KEY_IS_CANCEL", true);
            cancelIntent.putExtra("intent_goto", type);
            // Codes 0, 1 and 2 keep the exit, content and settings PendingIntents of this branch
            // distinct.
            PendingIntent cancelPendingIntent = PendingIntent.getActivity(appContext, 0, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.exit, cancelPendingIntent);
            // Starts the main activity with OCNotificationCleanActivity on top of it.
            contentIntent = PendingIntent.getActivities(appContext, 1, buildContentIntents(appContext, type), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            settingIntent = PendingIntent.getActivities(appContext, 2, buildSettingIntents(appContext, type), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.remind_setting, settingIntent);
        }
        // remind_setting is bound here for both branches, which is what gives the useXiaomiLayout
        // branch its settings click.
        remoteViews.setOnClickPendingIntent(R.id.remind_notification_layout, contentIntent);
        remoteViews.setOnClickPendingIntent(R.id.clean_now, contentIntent);
        remoteViews.setOnClickPendingIntent(R.id.remind_setting, settingIntent);
        // Looked up for every call but used only in the install_dialog text below.
        String appLabel = AppInfoUtil.getAppLabel(appContext, AppUninstallManager.TARGET_PACKAGE);

        // uninstall_dialog shows the clean text with MemoryStats' threshold formatted by
        // SizeFormatUtil. install_dialog, the only other type routed here, shows the scan text
        // with the app label. Html.fromHtml renders markup held in the string resources.
        if (TextUtils.equals(type, "uninstall_dialog")) {
            remoteViews.setTextViewText(R.id.clean_now, appContext.getString(R.string.clean_now));
            remoteViews.setTextViewText(R.id.clean_content, Html.fromHtml(appContext.getString(R.string.app_remove_clean_desc, SizeFormatUtil.formatSize(MemoryStats.instance.getMemoryThreshold(appContext)))));
            remoteViews.setImageViewResource(R.id.app_icon, R.drawable.ic_app_remove);
        } else {
            remoteViews.setTextViewText(R.id.clean_now, appContext.getString(R.string.scan_now));
            remoteViews.setTextViewText(R.id.clean_content, Html.fromHtml(appContext.getString(R.string.app_install_security_desc, appLabel)));
            remoteViews.setImageViewResource(R.id.app_icon, R.drawable.ic_app_security);
        }

        return remoteViews;
    }

    /**
     * The useXiaomiLayout branch sets only a layout and a single-activity content PendingIntent
     * with code 0. Otherwise a later button cancels through OCNotificationCleanActivity with code
     * 1, and content opens the two-activity stack with code 0. Both the layout and
     * charging_improver_improver open the content target.
     */
    private RemoteViews buildChargeRemoteViews(Context appContext, String type) {
        RemoteViews remoteViews;
        PendingIntent pendingIntent;
        boolean useXiaomi = useXiaomiLayout(appContext, type);

        if (useXiaomi) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi_charge_s);
            } else {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi_charge);
            }
            pendingIntent = PendingIntent.getActivity(appContext, 0, buildContentIntent(appContext, type),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_charging_improver);
            //设置取消按钮
            Intent cancelIntent = new Intent(appContext, OCNotificationCleanActivity.class);
            cancelIntent.putExtra("KEY_IS_CANCEL", true);
            cancelIntent.putExtra("notifyID", getNotifyId(type));
            cancelIntent.putExtra("intent_goto", type);
            PendingIntent cancelPendingIntent = PendingIntent.getActivity(appContext, 1, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.charging_improver_later, cancelPendingIntent);
            pendingIntent = PendingIntent.getActivities(appContext, 0, buildContentIntents(appContext, type), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViews.setOnClickPendingIntent(R.id.remind_notification_layout, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.charging_improver_improver, pendingIntent);
        return remoteViews;
    }

    /**
     * layoutId applies only outside the useXiaomiLayout branch, where the API level chooses
     * between two fixed layouts. Only the normal branch gets a close button and a title. Both
     * branches get the body text, icon, go button text and background, and two click targets
     * sharing one content PendingIntent.
     */
    private RemoteViews buildSceneRemoteViews(Context appContext, String sceneType, int layoutId) {
        RemoteViews remoteViews;
        PendingIntent pendingIntent;
        if (useXiaomiLayout(appContext, sceneType)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi_s);
            } else {
                remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.notification_xiaomi);
            }
            pendingIntent = PendingIntent.getActivity(appContext, 3, buildContentIntent(appContext, sceneType),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            remoteViews = new RemoteViews(appContext.getPackageName(), layoutId);
            //设置取消按钮
            Intent cancelIntent = new Intent(appContext, OCNotificationCleanActivity.class);
            cancelIntent.putExtra("KEY_IS_CANCEL", true);
            cancelIntent.putExtra("notifyID", getNotifyId(sceneType));
            cancelIntent.putExtra("intent_goto", sceneType);
            // Codes 3 for close and 4 for the content stack keep this branch's two PendingIntents
            // apart.
            PendingIntent cancelPendingIntent = PendingIntent.getActivity(appContext, 3, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.closeBtn, cancelPendingIntent);
            pendingIntent = PendingIntent.getActivities(appContext, 4, buildContentIntents(appContext, sceneType), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // Only the normal layouts get titleTv set; the useXiaomiLayout ones get no title.
            remoteViews.setTextViewText(R.id.titleTv, getTitle(appContext, sceneType));
        }
        // getContentText reads the count that launchOutSide has just raised, so first-time wording
        // appears on a scene's first show.
        remoteViews.setTextViewText(R.id.contentTv, Html.fromHtml(getContentText(appContext, sceneType)));
        // Shows the app icon found for the scene, or its fallback drawable.
        remoteViews.setImageViewBitmap(R.id.iconBg, getSceneBitmap(appContext, sceneType));
        remoteViews.setOnClickPendingIntent(R.id.remind_notification_layout, pendingIntent);
        remoteViews.setOnClickPendingIntent(R.id.goBtn, pendingIntent);
        remoteViews.setTextViewText(R.id.goBtn, getButtonText(appContext, sceneType));
        remoteViews.setImageViewResource(R.id.goBtnBg, getButtonBackground(sceneType));
        return remoteViews;
    }

    // 仅在 Android 9 ~ 11 且条件不满足时使用普通布局
    private boolean useXiaomiLayout(Context appContext, String sceneType) {
        // On any API with the screen on, this is true; with the screen off it is true on API 27
        // and false on API 29. Only screen-off devices on API 28 to 30 get the normal layouts.
        return ScreenUtil.isScreenOn(appContext) || Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    /**
     * Returns an empty string for a null context. Names not listed, such as Charge, get the
     * optimize_now default, which BatterySaver also selects explicitly.
     */
    public static String getButtonText(Context context, String type) {
        if (context == null) return "";
        int resId = R.string.optimize_now;
        switch (type) {
            case "Boost":
            case "Boost_Top":
                resId = R.string.boost_now;
                break;
            case "Cooler":
                resId = R.string.notif_alert_btn_cpu;
                break;
            case "Cooler_Top":
                resId = R.string.cool_down;
                break;
            case "Clean":
                resId = R.string.clean_now;
                break;
            case "SimilarPhoto":
                resId = R.string.manage_now;
                break;
            case "Security":
                resId = R.string.scan_now;
                break;
            case "WhatsApp":
            case "Facebook":
            case "Instagram":
            case "Youtube":
            case "Messenger":
            case "Snapchat":
            case "Twitter":
            case "TikTok":
            case "Line":
            case "WeChat":
                resId = R.string.clean_up;
                break;
            case "BatterySaver":
                resId = R.string.optimize_now;
                break;
        }
        return context.getString(resId);
    }


    /**
     * Unlisted names fall back to bg_boost_btn, the same drawable as Boost and Boost_Top. Security
     * and BatterySaver share bg_saver_security_btn.
     */
    public static int getButtonBackground(String type) {
        int resId = R.drawable.bg_boost_btn;
        switch (type) {
            case "Boost":
            case "Boost_Top":
                resId = R.drawable.bg_boost_btn;
                break;
            case "Cooler":
            case "Cooler_Top":
                resId = R.drawable.bg_cooler_btn;
                break;
            case "Clean":
                resId = R.drawable.bg_junk_btn;
                break;
            case "SimilarPhoto":
                resId = R.drawable.bg_similar_photo_btn;
                break;
            case "Security":
                resId = R.drawable.bg_saver_security_btn;
                break;
            case "WhatsApp":
                resId = R.drawable.bg_whatsapp_btn;
                break;
            case "Facebook":
                resId = R.drawable.bg_fb_btn;
                break;
            case "Instagram":
                resId = R.drawable.bg_ins_btn;
                break;
            case "Youtube":
                resId = R.drawable.bg_youtube_btn;
                break;
            case "Messenger":
                resId = R.drawable.bg_messenger_btn;
                break;
            case "Snapchat":
                resId = R.drawable.bg_snapchat_btn;
                break;
            case "Twitter":
                resId = R.drawable.bg_tiktok_btn;
                break;
            case "TikTok":
                resId = R.drawable.bg_tiktok_btn;
                break;
            case "Line":
                resId = R.drawable.bg_line_btn;
                break;
            case "WeChat":
                resId = R.drawable.bg_wechat_btn;
                break;
            case "BatterySaver":
                resId = R.drawable.bg_saver_security_btn;
                break;
        }
        return resId;
    }

    /**
     * Black for the one scene name tested, white for all others. A null context throws here,
     * unlike getButtonText.
     */
    public static int getButtonTextColor(Context context, String type) {
        if (TextUtils.equals(type, "Snapchat")) {
            return context.getResources().getColor(R.color.black);
        }
        return context.getResources().getColor(R.color.white);
    }

    /**
     * Returns text that buildSceneRemoteViews passes through Html.fromHtml, so resources may hold
     * markup. A null context gives an empty string.
     */
    public static String getContentText(Context context, String type) {
        if (context == null) return "";
        // True only when the stored count is exactly 1. The first Clean show stores 1 and gets the
        // first wording, and the second stores 2 and gets the other; a count of 0 also gives
        // false.
        boolean isFirstRemind = ((SettingsStore.getInstance().getSceneRemindCount(type)) - 1 == 0);
        String text;

        switch (type) {
            case "Boost":
                text = context.getString(R.string.boost_content);
                break;
            case "Cooler":
                // Formats mCpuTemp to one decimal in the default locale: 45.26 gives 45.3, and
                // some locales use a comma.
                text = context.getString(R.string.cpu_content, String.format("%.1f", AutoRemindManager.mCpuTemp));
                break;
            case "Cooler_Top":
                // The _Top scenes name the app from topAppPackage as recorded by launchOutSide.
                text = context.getString(R.string.app_cooler_content, AppInfoUtil.getAppLabelByManager(topAppPackage, context.getPackageManager()));
                break;
            case "Boost_Top":
                text = context.getString(R.string.app_boost_content, AppInfoUtil.getAppLabelByManager(topAppPackage, context.getPackageManager()));
                break;
            case "Clean":
                if (isFirstRemind) {
                    // The first Clean reminder shows memory usage as a percentage: 63 becomes 63%.
                    int percent = SizeFormatUtil.getMemoryUsagePercent(context);
                    text = context.getString(R.string.junk_content1, percent + "" + "%");
                } else {
                    // nextInt(4) gives 0 to 3, and adding 1.4 makes the text 1.4G, 2.4G, 3.4G or
                    // 4.4G.
                    double junkSize = (new Random().nextInt(4)) + 1.4;
                    text = context.getString(R.string.junk_content2, junkSize + "G");
                }
                break;
            case "SimilarPhoto":
                text = context.getString(R.string.similar_content);
                break;
            case "Security":
                text = context.getString(R.string.security_content);
                break;
            case "WhatsApp":
            case "Facebook":
            case "Instagram":
            case "Youtube":
            case "Messenger":
            case "Snapchat":
            case "Twitter":
            case "TikTok":
            case "Line":
            case "WeChat":
                // The ten app scenes insert their own scene name into one shared string.
                text = context.getString(R.string.app_clear_content, type);
                break;
            case "BatterySaver":
                if (isFirstRemind) {
                    // Both wordings insert mBatteryValue with a percent sign; only the resource
                    // differs between first and later reminders.
                    text = context.getString(R.string.saver_content1, AutoRemindManager.mBatteryValue + "%");
                } else {
                    text = context.getString(R.string.saver_content2, AutoRemindManager.mBatteryValue + "%");
                }
                break;
            default:
                // Any name not listed above gets this text.
                text = context.getString(R.string.who_stolen_you_battery);
                break;
        }
        return text;
    }

    /**
     * Defaults to activity_battery_saver, which BatterySaver and unlisted names keep. _Top and app
     * scenes join two resources with a space: Cooler_Top gives the cooler label, a space, then the
     * reminder string.
     */
    public static String getTitle(Context context, String type) {
        if (context == null) return "";
        String title = context.getString(R.string.activity_battery_saver);
        switch (type) {
            case "Boost":
                title = context.getString(R.string.boost_title);
                break;
            case "Cooler":
                title = context.getString(R.string.activity_cooler_label);
                break;
            case "Cooler_Top":
                title = context.getString(R.string.activity_cooler_label) + " " + context.getString(R.string.reminder);
                break;
            case "Boost_Top":
                title = context.getString(R.string.boost_title) + " " + context.getString(R.string.reminder);
                break;
            case "Clean":
                title = context.getString(R.string.junk_clean);
                break;
            case "SimilarPhoto":
                title = context.getString(R.string.similar_photo) + " " + context.getString(R.string.clean_title);
                break;
            case "WhatsApp":
                title = context.getString(R.string.whatsapp_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Facebook":
                title = context.getString(R.string.facebook_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Instagram":
                title = context.getString(R.string.instagram_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Youtube":
                title = context.getString(R.string.youtube_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Messenger":
                title = context.getString(R.string.messenger_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Snapchat":
                title = context.getString(R.string.snapchat_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Twitter":
                title = context.getString(R.string.twitter_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "TikTok":
                title = context.getString(R.string.tiktok_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Line":
                title = context.getString(R.string.line_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "WeChat":
                title = context.getString(R.string.wechat_clean_title) + " " + context.getString(R.string.clean_title);
                break;
            case "Security":
                title = context.getString(R.string.security_title);
                break;
        }
        return title;
    }

    /**
     * The package comes from IconCache.cache for the scene, or from topAppPackage for the _Top
     * scenes, and its app icon is tried first. If that yields null or throws, the scene's drawable
     * is used, defaulting to ic_battery_scene.
     */
    public static Bitmap getSceneBitmap(Context context, String type) {
        int resId = R.drawable.ic_battery_scene;
        String packageName = "";
        try {
            // If the lookup throws, packageName stays the empty string.
            packageName = IconCache.cache.get(type);
        } catch (Exception e) {
        }
        switch (type) {
            case "Boost":
                resId = R.drawable.ic_boost_scene;
                break;
            case "Cooler":
                resId = R.drawable.ic_cooler_scene;
                break;
            case "Cooler_Top":
                resId = R.drawable.ic_cooler_top;
                // For the _Top scenes the foreground app replaces any cached package for that
                // name.
                packageName = topAppPackage;
                break;
            case "Boost_Top":
                resId = R.drawable.ic_boost_top;
                packageName = topAppPackage;
                break;
            case "Clean":
                resId = R.drawable.ic_junk_scene;
                break;
            case "WhatsApp":
                resId = R.drawable.ic_whatsapp_scene;
                break;
            case "Facebook":
                resId = R.drawable.ic_facebook_scene;
                break;
            case "Instagram":
                resId = R.drawable.ic_ins_scene;
                break;
            case "Youtube":
                resId = R.drawable.ic_youtube_scene;
                break;
            case "Messenger":
                resId = R.drawable.ic_messager_scene;
                break;
            case "Snapchat":
                resId = R.drawable.ic_snapchat_scene;
                break;
            case "Twitter":
                resId = R.drawable.ic_twitter_scene;
                break;
            case "TikTok":
                resId = R.drawable.ic_tiktok_scene;
                break;
            case "Line":
                resId = R.drawable.ic_line_scene;
                break;
            case "WeChat":
                resId = R.drawable.ic_wechat_scene;
                break;
            case "SimilarPhoto":
                resId = R.drawable.ic_similar_scene;
                break;
            case "BatterySaver":
                resId = R.drawable.ic_battery_scene;
                break;
            case "Security":
                resId = R.drawable.ic_security_scene;
                break;
        }

        Bitmap iconBitmap = null;
        try {
            // Any exception here is ignored, leaving iconBitmap null so the drawable fallback
            // runs.
            iconBitmap = AppInfoUtil.getAppIcon(context, packageName);
        } catch (Exception e) {
        }
        if (iconBitmap == null) {
            //过略null 判断
            Drawable drawable = context.getResources().getDrawable(resId);
            // The cast requires every drawable chosen above to be a bitmap resource; any other
            // drawable type would throw ClassCastException.
            iconBitmap = ((BitmapDrawable) drawable).getBitmap();
        }

        return iconBitmap;
    }


    /**
     * The instance is created when getInstance first touches InstanceHolder, and JVM class
     * initialisation makes that happen once even across threads.
     */
    private static class InstanceHolder {
        private static RemindNotifier instance = new RemindNotifier();
    }

    public static RemindNotifier getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Used by the useXiaomiLayout branches. With a main activity class it opens that activity with
     * the scene, notifyID and KEY_FROM_REMIND. Without one it opens OCNotificationCleanActivity,
     * which cancels the notification and reports a click.
     */
    private Intent buildContentIntent(Context context, String sceneType) {
        Intent intent = new Intent();
        if (ActivityRouter.INSTANCE.getMainActivityClass() != null) {
            intent.setClass(context, ActivityRouter.INSTANCE.getMainActivityClass());
            intent.putExtra("intent_goto", sceneType);
            intent.putExtra("notifyID", getNotifyId(sceneType));
            intent.putExtra("entry_point", sceneType);
            intent.putExtra("KEY_FROM_REMIND", true);
            intent.putExtra("intent_goto_from", "alert_notification");
        } else {
            intent.setClass(context, OCNotificationCleanActivity.class);
            intent.putExtra("intent_goto", sceneType);
            intent.putExtra("notifyID", getNotifyId(sceneType));
        }
        return intent;
    }

    /**
     * Single-intent form of buildSettingIntents with notifyID and KEY_FROM_REMIND added:
     * install_dialog gives remind_setting_install_dialog and id 103. With no main class registered
     * the intent has extras but no component.
     */
    private Intent buildSettingIntent(Context context, String sceneType) {
        Intent intent = new Intent();
        if (ActivityRouter.INSTANCE.getMainActivityClass() != null) {
            intent.setClass(context, ActivityRouter.INSTANCE.getMainActivityClass());
        }
        intent.putExtra("intent_goto", "remind_setting_" + sceneType);
        intent.putExtra("notifyID", getNotifyId(sceneType));
        intent.putExtra("entry_point", "remind_setting_" + sceneType);
        intent.putExtra("KEY_FROM_REMIND", true);
        return intent;
    }

    /**
     * Called by OCNotificationCleanActivity: KEY_IS_CANCEL from the close, later or exit buttons
     * reports the cancel event, and any other tap reports the click event, each tagged with the
     * scene name, which may be null.
     */
    public void reportNotificationAction(Context context, String sceneType, boolean isCancel) {
        if (isCancel) {
            StatReporter.reportEvent(context, "function_remind_notification_cancel", sceneType);
        } else {
            StatReporter.reportEvent(context, "function_remind_notification_click", sceneType);
        }
    }
}
