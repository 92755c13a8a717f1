package com.belnofen.cleaner.push;

import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.simple.mpsdk.log.DebugLog;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notification) {
        DebugLog.verbose(DebugLog.TAG,CleanerStringDecoder.decode(""));
        PushHelper.reportOpen(context,notification.getNotification().getLaunchURL());
    }
}
