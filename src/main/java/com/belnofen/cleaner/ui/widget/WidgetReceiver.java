package com.belnofen.cleaner.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

/** Hears the launcher's answer to a widget pin request and reports the widget as added. */
public class WidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent == null ? null : intent.getStringExtra(CleanerStringDecoder.decode(""));
        if (!TextUtils.isEmpty(event)) {
            StatisticsReporter.onNamedEvent(context, event);
        }
    }
}
