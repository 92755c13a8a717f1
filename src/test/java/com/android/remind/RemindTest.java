package com.android.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.remind.activity.OCRemindBaseActivity;
import com.android.remind.helper.AppUninstallManager;
import com.android.remind.helper.AutoRemindManager;
import com.android.remind.util.SizeFormatUtil;
import com.belnofen.cleaner.notification.NotificationPrefs;
import com.belnofen.cleaner.ui.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
// the module's System.currentTimeMillis() follows Robolectric's clock (idleFor), which starts near the epoch
@Config(instrumentedPackages = "com.android.remind")
public class RemindTest {

    private Application app;
    private NotificationManager notifications;

    @Before
    public void receiversOfThisProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = app.getSystemService(NotificationManager.class);
        // One JVM runs every test and keeps static fields, but each test has a new BaseApp: the receivers that
        // BaseApp.onCreate registered in an earlier test keep init/register from registering them with this one.
        // Forget those (only those, so that a start that stops registering still fails) and register as it does.
        if (stale(AutoRemindManager.class)) {
            AutoRemindManager.init(app);
        }
        if (stale(AppUninstallManager.class)) {
            AppUninstallManager.register(app);
        }
    }

    @Test
    public void installedAndRemovedAppsPostTheirReminders() {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Space Game";
        shadowOf(app.getPackageManager()).installPackage(game);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", game.packageName, null)));

        Notification installed = shadowOf(notifications).getNotification(103);
        assertTrue(text(installed, R.id.clean_content).contains("Space Game"));
        assertEquals(app.getString(R.string.scan_now), text(installed, R.id.clean_now));
        Intent opened = tap(installed, R.id.clean_now);  // the splash, told the scene
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("install_dialog", opened.getStringExtra("intent_goto"));

        shadowOf(app.getPackageManager()).deletePackage(game.packageName);
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", game.packageName, null)));
        Notification removed = shadowOf(notifications).getNotification(101);
        assertEquals(app.getString(R.string.clean_now), text(removed, R.id.clean_now));
        assertNull(shadowOf(notifications).getNotification(103));

        // an update (removed and added again, replacing) reminds of nothing
        notifications.cancelAll();
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", game.packageName, null))
                .putExtra(Intent.EXTRA_REPLACING, true));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void pluggingInTheChargerPostsTheChargeReminderOnce() {
        sendBattery(60, 0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        sendBattery(60, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(SplashActivity.class.getName(),
                tap(shadowOf(notifications).getNotification(100), R.id.charging_improver_improver).getComponent().getClassName());

        notifications.cancelAll();
        sendBattery(61, BatteryManager.BATTERY_PLUGGED_AC);  // still charging
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void boostReminderComesWhenDueAndNotAgainWithinTheHour() throws InterruptedException {
        // BaseApp marks the first start at 100 ms: the 20-minute delay since then passes before the boost scene's
        // 2 hours since it last showed (never: time 0), which decide here.
        sendBattery(80, 0);
        idle(Duration.ofMinutes(119));
        sendBattery(80, 0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        idle(Duration.ofMinutes(1));
        sendBattery(80, 0);
        Notification boost = shadowOf(notifications).getNotification(102);
        assertEquals(app.getString(R.string.boost_now), text(boost, R.id.goBtn));
        assertEquals("Boost", tap(boost, R.id.goBtn).getStringExtra("intent_goto"));

        notifications.cancelAll();
        idle(Duration.ofMinutes(59));
        sendBattery(80, 0);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        idle(Duration.ofMinutes(1));  // an hour on: the next due scene (battery and temperature fine: clean)
        sendBattery(80, 0);
        Notification clean = shadowOf(notifications).getNotification(102);
        assertEquals(app.getString(R.string.clean_now), text(clean, R.id.goBtn));
        // the first clean reminder tells how full memory is, in the status bar and on its screen (which the phone
        // opens where it lets the app show full-screen reminders)
        String first = Html.fromHtml(app.getString(R.string.junk_content1, SizeFormatUtil.getMemoryUsagePercent(app) + "%")).toString();
        assertEquals(first, text(clean, R.id.contentTv));
        assertEquals(first, screenText("Clean", first));
    }

    @Test
    public void switchedOffOrBlockedRemindersPostNothing() {
        NotificationPrefs.INSTANCE.setEnabled(NotificationPrefs.INSTANCE.getKeyPrefix(), false);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        NotificationPrefs.INSTANCE.setEnabled(NotificationPrefs.INSTANCE.getKeyPrefix(), true);
        shadowOf(notifications).setNotificationsEnabled(false);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", "com.example.game", null)));
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    /** Whether the type's receiver was registered with an earlier test's BaseApp (and so is forgotten). */
    private boolean stale(Class<?> type) throws Exception {
        Field field = type.getDeclaredField("receiver");
        field.setAccessible(true);
        Object receiver = field.get(null);
        if (receiver == null) {
            return false;
        }
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getBroadcastReceiver() == receiver) {
                return false;
            }
        }
        field.set(null, null);
        return true;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The battery broadcast as Android sends it: sticky, level in percent, 25 °C. */
    private void sendBattery(int level, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 250).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The notification's view as the status bar shows it. */
    private View shown(Notification notification) {
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    private String text(Notification notification, int id) {
        return ((TextView) shown(notification).findViewById(id)).getText().toString();
    }

    /** The content text of the scene's reminder screen, once it has loaded (or when it stays other). */
    private String screenText(String scene, String expected) throws InterruptedException {
        Intent opened = new Intent(app, OCRemindBaseActivity.class).putExtra("intent_goto", scene);
        TextView content = Robolectric.buildActivity(OCRemindBaseActivity.class, opened).setup().get().findViewById(R.id.contentTv);
        for (int wait = 0; wait < 100 && !expected.contentEquals(content.getText()); wait++) {
            Thread.sleep(20);  // the screen reads the text on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return content.getText().toString();
    }

    /** Taps a view of the notification; returns the activity it opens. */
    private Intent tap(Notification notification, int id) {
        shown(notification).findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
