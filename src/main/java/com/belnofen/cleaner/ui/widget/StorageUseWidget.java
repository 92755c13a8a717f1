/*
 * Widget provider that shows storage figures from WidgetHelper.getStorageInfo and a button that
 * opens SplashActivity. updateWidget fills four labels from the returned array and wires the
 * button. It then tries to set the progress bar from two of those strings before pushing the
 * layout for the widget id.
 */
package com.belnofen.cleaner.ui.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.splash.SplashActivity;

public class StorageUseWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    @Override
    public void onEnabled(Context context) {
        WidgetHelper.onWidgetEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetHelper.onWidgetDisabled(context);
    }

    private static void setSplashClickIntent(RemoteViews views, Context context) {
            Intent clickIntent = new Intent(context, SplashActivity.class);
            clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            // Request code 20 with FLAG_UPDATE_CURRENT means a matching PendingIntent for the same
            // activity and code has its extras replaced by these.
            views.setOnClickPendingIntent(R.id.btn_optimize, PendingIntent.getActivity(context, 20, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_memory_widget);
        views.setTextViewText(R.id.tv_title, context.getString(R.string.widget_opt_memory));
        views.setTextViewText(R.id.btn_optimize, context.getString(R.string.widget_optimize));
        // The array needs at least four entries; indexes 0 to 3 fill the volume, two percentage
        // labels and the free-memory label, in that order.
        String[] strMemory = WidgetHelper.getStorageInfo(context);
        views.setTextViewText(R.id.tv_volume, strMemory[0]);
        views.setTextViewText(R.id.tv_free_storage_percent_1, strMemory[1]);
        views.setTextViewText(R.id.tv_free_storage_percent_2, strMemory[2]);
        views.setTextViewText(R.id.tv_free_memory, strMemory[3]);
        setSplashClickIntent(views, context);
        // A parse failure, or a third entry too short for substring, is swallowed. The progress
        // bar then keeps its layout default while the labels still show.
        try {
            // substring(1) drops the first character of the third entry before parsing, so "x42.5"
            // parses as 42.5 and is truncated to 42.
            float progress = Float.parseFloat(strMemory[2].substring(1));
            views.setProgressBar(R.id.progress, (int) progress, (int) Float.parseFloat(strMemory[0]), false);
        } catch (Exception e) {
            // ignore
        }
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
