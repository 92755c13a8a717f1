package com.belnofen.cleaner.vip.autoclean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Switch;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanSettingTest {

    @Test
    public void turningAutoCleanOnWritesNoDefaultsOverTheStoredIntervalAndThreshold() {
        // the hidden keys are all "": the stored interval and threshold are the one int under ""
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppPreferences.PREFS_FILE_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt("", 72).commit();
        VipCommonAutoCleanActivity screen = Robolectric.buildActivity(VipCommonAutoCleanActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the ints written over the stored one (a write of the same value changes nothing and is not told)
        List<Object> overwritten = new ArrayList<>();
        SharedPreferences.OnSharedPreferenceChangeListener listener = (p, key) -> {
            if (p.getAll().get("") instanceof Integer) overwritten.add(p.getAll().get(""));
        };
        prefs.registerOnSharedPreferenceChangeListener(listener);
        ((Switch) screen.findViewById(R.id.openSwitchBtn)).performClick();  // on, the bars left as they are
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.emptyList(), overwritten);
    }
}
