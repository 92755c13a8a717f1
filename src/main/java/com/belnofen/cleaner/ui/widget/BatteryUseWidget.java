/*
 * Home-screen widget provider that shows the battery level as a percentage label and a progress
 * bar, with a button that opens SplashActivity. onUpdate rebuilds the full layout for every widget
 * id it receives. Adding the first instance or removing the last is passed to WidgetHelper.
 */
package com.belnofen.cleaner.ui.widget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.splash.SplashActivity;

public class BatteryUseWidget extends AppWidgetProvider {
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
        // Request code 19 is part of the PendingIntent's identity, and FLAG_UPDATE_CURRENT
        // replaces the extras of a matching existing one; FLAG_IMMUTABLE stops the receiving side
        // from changing the intent.
        views.setOnClickPendingIntent(R.id.btn_change, PendingIntent.getActivity(context, 19, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_battery_widget);
        views.setTextViewText(R.id.tv_title, context.getString(R.string.widget_battery_mode_open));
        views.setTextViewText(R.id.btn_change, context.getString(R.string.widget_change));
        setSplashClickIntent(views, context);
        final int progressValue = BaseApp.getBatteryLevel();
        views.setTextViewText(R.id.tv_percent, progressValue + CleanerStringDecoder.decode(""));
        // The bar's maximum is fixed at 100, so the level is read as a percentage: a level of 57
        // fills 57 of 100, and the label shows 57 followed by the suffix.
        views.setProgressBar(R.id.progress, 100, progressValue, false);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
