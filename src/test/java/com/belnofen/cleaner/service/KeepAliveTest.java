package com.belnofen.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.utils.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartRunsOneDServiceWhichStartsStayServiceAndItsNotification() throws Exception {
        // the app starts for its launcher screen; the services it started then run
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup();

        Intent oneD = shadowOf(app).getNextStartedService();
        assertEquals(OneDService.class.getName(), oneD.getComponent().getClassName());
        Robolectric.buildService(OneDService.class, oneD).create().startCommand(0, 1);

        Intent stay = shadowOf(app).getNextStartedService();
        assertEquals(StayService.class.getName(), stay.getComponent().getClassName());
        Robolectric.buildService(StayService.class, stay).create().startCommand(0, 1);
        // 4130 is also the id of OneDService's own short-lived notification: this one is the toolbar's
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(NotificationHelper.NOTIFY_ID);
        assertEquals(R.layout.layout_notifition_myew_c, shown.contentView.getLayoutId());
    }

    @Test
    public void mainActivitysFirstStartStartsStayService() {
        Robolectric.buildActivity(MainActivity.class).setup();
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(StayService.class.getName()));
    }
}
