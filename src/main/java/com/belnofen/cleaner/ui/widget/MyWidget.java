/*
 * Widget provider for a combined panel showing memory use, the temperature from CoolManager,
 * battery level, month and clock; each tap opens SplashActivity. updateWidget builds a fresh
 * RemoteViews, wires the clicks and formats the current time. For each of the three gauges it
 * inflates an offscreen layout, sets its MyWidgetView percentage, draws it to a bitmap and puts
 * that bitmap in the widget. The temperature gauge and label are visible only when RemoteConfig
 * enables them for the device, and the whole layout is pushed for each widget id.
 */
package com.belnofen.cleaner.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;

import com.belnofen.cleaner.BaseApp;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.ui.cool.CoolManager;
import com.belnofen.cleaner.ui.splash.SplashActivity;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MyWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id in the array gets a full rebuild; an empty array updates nothing.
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

    private static void setClickIntents(RemoteViews views, Context context) {
        // one intent is reused; each PendingIntent takes the extras set so far
        Intent clickIntent = new Intent(context, SplashActivity.class);
        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        // Request codes 16 to 20 differ so the five PendingIntents stay separate; with one shared
        // code, FLAG_UPDATE_CURRENT would make them all carry the extras of the last call.
        views.setOnClickPendingIntent(R.id.iv_memory_widget, PendingIntent.getActivity(context, 16, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        views.setOnClickPendingIntent(R.id.rl_cool, PendingIntent.getActivity(context, 17, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        clickIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        views.setOnClickPendingIntent(R.id.iv_battery_widget, PendingIntent.getActivity(context, 18, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

        // The month and clock labels add no extras of their own, so they launch with the same
        // extras as the battery image.
        views.setOnClickPendingIntent(R.id.tv_month, PendingIntent.getActivity(context, 19, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        views.setOnClickPendingIntent(R.id.tv_clock, PendingIntent.getActivity(context, 20, clickIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget);

        setClickIntents(views, context);

        // One Calendar snapshot feeds both labels, so month and clock come from the same instant.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(CleanerStringDecoder.decode(""), Locale.ENGLISH);
        SimpleDateFormat month = new SimpleDateFormat(CleanerStringDecoder.decode(""));
        String strMonth = month.format(c.getTime());
        views.setTextViewText(R.id.tv_month, month.format(c.getTime()));
        views.setTextViewText(R.id.tv_clock, formatter.format(c.getTime()));

        // RemoteViews supports only a fixed set of framework views, so the custom gauge is
        // inflated without a parent, drawn into a bitmap by WidgetHelper.captureView, and only the
        // image is sent.
        View viewMemory = LayoutInflater.from(context).inflate(R.layout.fragment_widget, null, false);
        // The same percentage drives both the drawn gauge and the text label.
        final int memoryPercent = SizeFormatter.usedMemoryPercent(RunningAppScanner.INSTANCE.getMemoryInfo());
        ((MyWidgetView) viewMemory.findViewById(R.id.progressBar)).setPercentage(memoryPercent, MyWidgetView.WidgetType.BOOST);
        views.setTextViewText(R.id.tv_memory_percent, memoryPercent + CleanerStringDecoder.decode(""));
        Bitmap memoryBitmap = WidgetHelper.captureView(viewMemory);
        // A null bitmap leaves the image as the layout defines it, because this RemoteViews is
        // built fresh on each update.
        if (memoryBitmap != null) {
            views.setImageViewBitmap(R.id.iv_memory_widget, memoryBitmap);
        }

        // The cast drops any fraction of the temperature for the gauge, e.g. 38.7 gives 38, while
        // the label formats the value returned by getCurrentTemp.
        View viewCool = LayoutInflater.from(context).inflate(R.layout.fragment_widget, null, false);
        ((MyWidgetView) viewCool.findViewById(R.id.progressBar)).setPercentage((int) CoolManager.getInstance().getCurrentTemp(), MyWidgetView.WidgetType.COOLER);
        views.setTextViewText(R.id.tv_cool, String.format(CleanerStringDecoder.decode(""), CoolManager.getInstance().getCurrentTemp()) + CleanerStringDecoder.decode(""));
        Bitmap coolBitmap = WidgetHelper.captureView(viewCool);
        if (coolBitmap != null) {
            views.setImageViewBitmap(R.id.iv_cool_widget, coolBitmap);
        }

        // The temperature views are built either way; this only decides whether they are visible.
        if (RemoteConfig.isEnabledForDevice()) {
            views.setViewVisibility(R.id.iv_cool_widget, View.VISIBLE);
            views.setViewVisibility(R.id.tv_cool, View.VISIBLE);
        } else {
            views.setViewVisibility(R.id.iv_cool_widget, View.GONE);
            views.setViewVisibility(R.id.tv_cool, View.GONE);
        }

        // The battery gauge follows the same inflate, draw and attach steps as the memory gauge.
        View viewBattery = LayoutInflater.from(context).inflate(R.layout.fragment_widget, null, false);
        final int progressValue = BaseApp.getBatteryLevel();
        ((MyWidgetView) viewBattery.findViewById(R.id.progressBar)).setPercentage(progressValue, MyWidgetView.WidgetType.BATTERY);
        views.setTextViewText(R.id.tv_battery, progressValue + CleanerStringDecoder.decode(""));
        Bitmap batteryBitmap = WidgetHelper.captureView(viewBattery);
        if (batteryBitmap != null) {
            views.setImageViewBitmap(R.id.iv_battery_widget, batteryBitmap);
        }

        // Sends the whole layout, which replaces what the widget showed before rather than merging
        // with it.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }
}
