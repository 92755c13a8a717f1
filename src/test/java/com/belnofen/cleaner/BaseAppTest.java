package com.belnofen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.BatteryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseAppTest {

    @Test
    public void manifestStartsBaseAppAndBatteryLevelIsPercent() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);

        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 30);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 60);
        BaseApp.getContext().sendStickyBroadcast(battery);

        assertEquals(50, BaseApp.getBatteryLevel());
    }
}
