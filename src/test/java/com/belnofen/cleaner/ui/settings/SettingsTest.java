package com.belnofen.cleaner.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.service.StayService;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.cool.CoolManager;
import com.belnofen.cleaner.ui.cool.presenter.CoolPresenter;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.utils.NotificationHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toolbarSwitchStartsAndStopsTheNotificationService() {
        PreferenceFragmentCompat settings = openSettingsFromTheToolsTab();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);

        click(settings, SettingsFragment.KEY_TOOLBAR_NOTIFICATION);  // on at first: off
        assertEquals(StayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        click(settings, SettingsFragment.KEY_TOOLBAR_NOTIFICATION);  // on
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(StayService.class.getName(), started.getComponent().getClassName());
        ServiceController<StayService> service = Robolectric.buildService(StayService.class, started).create().startCommand(0, 1);
        assertNotNull(shadowOf(notifications).getNotification(NotificationHelper.NOTIFY_ID));

        click(settings, SettingsFragment.KEY_TOOLBAR_NOTIFICATION);  // off
        assertEquals(StayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertNull(shadowOf(notifications).getNotification(NotificationHelper.NOTIFY_ID));
    }

    @Test
    public void temperatureUnitChangesHowTheCoolerShowsTheTemperature() {
        PreferenceFragmentCompat settings = openSettingsFromTheToolsTab();
        // a battery at 30 °C, and the phone 10 °C warmer when the cooler started
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 300);
        app.sendStickyBroadcast(battery);
        CoolPresenter.initialTemp = CoolManager.getInstance().getCurrentTemp() + 10f;

        String celsius = cooledText(settings);
        assertTrue(celsius, celsius.endsWith("°C"));
        assertEquals(10f, Float.parseFloat(celsius.replace("°C", "")), 1f);

        click(settings, SettingsFragment.KEY_TEMP_UNIT);  // the unit list: Fahrenheit
        AlertDialog units = (AlertDialog) ShadowDialog.getLatestDialog();
        units.getListView().performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();

        String fahrenheit = cooledText(settings);
        assertTrue(fahrenheit, fahrenheit.endsWith("°F"));
        assertEquals(18f, Float.parseFloat(fahrenheit.replace("°F", "")), 1.8f);
    }

    /** The temperature on the CPU cooler's result page, as its presenter opens it (its title: cooled by ...). */
    private String cooledText(PreferenceFragmentCompat settings) {
        new CoolPresenter().showResult(settings.requireActivity());
        Intent result = shadowOf(app).getNextStartedActivity();
        AppCompatActivity page = Robolectric.buildActivity(CleanResultActivity.class, result).setup().get();
        String title = page.getSupportActionBar().getTitle().toString();
        assertTrue(title, title.startsWith(page.getString(R.string.mini_cooled)));
        return title.substring(page.getString(R.string.mini_cooled).length());
    }

    private PreferenceFragmentCompat openSettingsFromTheToolsTab() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();  // ButterKnife takes the next tap (in any test) once the frame ends
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity screen = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        shadowOf(app).clearStartedServices();  // those the app and the main screen started
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().getFragments().get(0);
    }

    private static void click(PreferenceFragmentCompat settings, String key) {
        RecyclerView list = settings.getListView();
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
