package com.belnofen.cleaner.push;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.utils.ForegroundUtils;
import com.onesignal.OneSignal;
import com.simple.mpsdk.log.DebugLog;

public class PushHelper {
    public static final void init(Application context){
        OneSignal.initWithContext(context);
        OneSignal.setAppId(CleanerStringDecoder.decode(""));
    }

    public static void reportOpen(Context context,String data){
        DebugLog.verbose(DebugLog.TAG,CleanerStringDecoder.decode("")+data);
        boolean isForeground = ForegroundUtils.isAppForeground(context);
        if(!TextUtils.isEmpty(data)){
            Uri uri = Uri.parse(data);
            if(isForeground){
                AppStatReporter.reportWithParams(CleanerStringDecoder.decode(""),uri.getPath(),CleanerStringDecoder.decode(""));
            } else {
                AppStatReporter.initAndReport(CleanerStringDecoder.decode(""),uri.getPath(),CleanerStringDecoder.decode(""));
            }
        } else {
            if(isForeground){
                AppStatReporter.reportWithParams(CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""));
            } else {
                AppStatReporter.initAndReport(CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""));
            }
        }
    }
}
