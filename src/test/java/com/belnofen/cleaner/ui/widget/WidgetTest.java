package com.belnofen.cleaner.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.belnofen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppWidgetManager widgets = AppWidgetManager.getInstance(app);

    @Test
    public void batteryWidgetShowsTheBatteryLevel() {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));

        // the launcher adds the widget: the provider's onUpdate, its views as the home screen applies them
        ShadowAppWidgetManager launcher = shadowOf(widgets);
        int id = launcher.createWidget(BatteryUseWidget.class, R.layout.layout_battery_widget);
        TextView percent = launcher.getViewFor(id).findViewById(R.id.tv_percent);
        assertEquals("42", percent.getText().toString());
    }

    @Test
    public void addWidgetScreenPinsEachWidgetOrShowsHowTo() {
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        Activity screen = Robolectric.buildActivity(WidgetActivity1.class).setup().get();
        click(screen, R.id.btn_boost);
        click(screen, R.id.btn_clean);
        click(screen, R.id.btn_battery);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, MyWidget.class)).length);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, StorageUseWidget.class)).length);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, BatteryUseWidget.class)).length);

        // a launcher that cannot pin: the dialog, whose button opens the how-to screen
        shadowOf(widgets).setRequestPinAppWidgetSupported(false);
        click(screen, R.id.btn_battery);
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(app, BatteryUseWidget.class)).length);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_show).performClick();
        Intent howTo = shadowOf(screen).getNextStartedActivity();
        assertEquals(WidgetActivity2.class.getName(), howTo.getComponent().getClassName());
        Robolectric.buildActivity(WidgetActivity2.class, howTo).setup();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes the next click after this one is handled
    }
}
