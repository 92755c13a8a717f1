/*
 * Screen offering three widgets to add to the home screen. The boost, clean and battery buttons
 * each log an event and ask the launcher to pin MyWidget, StorageUseWidget or BatteryUseWidget.
 * Where pinning is unavailable, it logs that case and shows a dialog that can lead to
 * WidgetActivity2, which the more button also opens. onCreate must run before any click, since it
 * binds the views and fetches the AppWidgetManager that onClick uses; onDestroy releases the
 * bindings.
 */
package com.belnofen.cleaner.ui.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

public class WidgetActivity1 extends ToolBarActivity {
    private AppWidgetManager mAppWidgetManager;
    private Unbinder unbinder;

    @BindView(com.belnofen.cleaner.R.id.rl_stsc_root)
    ViewGroup rootLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @OnClick({com.belnofen.cleaner.R.id.btn_boost, com.belnofen.cleaner.R.id.btn_clean, com.belnofen.cleaner.R.id.btn_battery})
    public void onClick(View view) {
        // Pinning needs API 26 and a launcher that supports it. The SDK check comes first, so
        // isRequestPinAppWidgetSupported is never called on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent it = new Intent(this, WidgetReceiver.class);
            switch (view.getId()) {
                case com.belnofen.cleaner.R.id.btn_boost:
                    it.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    ComponentName projectComponent = new ComponentName(this, MyWidget.class);
                    // The launcher shows its own confirmation. The broadcast PendingIntent is the
                    // success callback, and request codes 1001 to 1003 keep the three callbacks
                    // distinct.
                    mAppWidgetManager.requestPinAppWidget(projectComponent, null, PendingIntent.getBroadcast(this, 1001, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                case com.belnofen.cleaner.R.id.btn_clean:
                    it.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    ComponentName cleanComponent = new ComponentName(this, StorageUseWidget.class);
                    mAppWidgetManager.requestPinAppWidget(cleanComponent, null, PendingIntent.getBroadcast(this, 1002, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
                case com.belnofen.cleaner.R.id.btn_battery:
                    it.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
                    ComponentName powerComponent = new ComponentName(this, BatteryUseWidget.class);
                    mAppWidgetManager.requestPinAppWidget(powerComponent, null, PendingIntent.getBroadcast(this, 1003, new Intent(), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    break;
            }
        } else {
            // The failure event is logged before the dialog appears, on each tap where pinning is
            // unavailable.
            StatisticsReporter.logEventPair(this, CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
            showAddWidgetFailureDialog();
        }
    }

    @OnClick(com.belnofen.cleaner.R.id.btn_more)
    public void onClickMore(View view) {
        Intent it = new Intent(this, WidgetActivity2.class);
        startActivitySafely(this, it);
    }

    private void showAddWidgetFailureDialog() {
        View dialogView = LayoutInflater.from(WidgetActivity1.this).inflate(com.belnofen.cleaner.R.layout.dialog_add_widget, null,false);

        // Back-key events with repeat count 0, which covers a normal press and release, are
        // consumed, so back does not close the dialog, though a touch outside still does.
        DialogInterface.OnKeyListener keylistener = (dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                return true;
            } else {
                return false;
            }
        };

        final AlertDialog alertDialog = new AlertDialog.Builder(WidgetActivity1.this)
                .setView(dialogView)
                .create();
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setOnKeyListener(keylistener);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();

        // The width is changed on the shown window's attributes after show(); 0.8 of a
        // 1080-pixel-wide display gives 864 pixels.
        WindowManager.LayoutParams layoutParams = (alertDialog.getWindow().getAttributes());
        layoutParams.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.8f);
        alertDialog.getWindow().setAttributes(layoutParams);

        dialogView.findViewById(com.belnofen.cleaner.R.id.btn_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            alertDialog.dismiss();
        });

        // Opens WidgetActivity2 first, then dismisses, so the dialog closes only after the next
        // screen has been requested.
        dialogView.findViewById(com.belnofen.cleaner.R.id.btn_show).setOnClickListener(v -> {
            Tracker.onClick(v);
            startActivitySafely(this, new Intent(this, WidgetActivity2.class));
            alertDialog.dismiss();
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(com.belnofen.cleaner.R.layout.activity_widget_1);
        // Binding must follow setContentView, since ButterKnife looks views up in the content just
        // set; rootLayout and toolbar are null before it.
        unbinder = ButterKnife.bind(this);
        initActionBar(toolbar, this.getString(com.belnofen.cleaner.R.string.widget_title));
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(this);
        // Top padding equal to the status bar height keeps content from drawing under the
        // immersive status bar.
        rootLayout.setPadding(0, statusBarHeight, 0,0);
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before the bind call ran.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Logs a fixed debug line, then starts the activity unless the intent is null, in which case
     * nothing happens.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
