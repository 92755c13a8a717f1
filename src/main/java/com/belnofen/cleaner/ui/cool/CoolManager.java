package com.belnofen.cleaner.ui.cool;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.belnofen.cleaner.BaseApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/** The phone's temperature in °C: the CPU's thermal zone where it can be read, else the battery's. */
public class CoolManager {
    private static final String THERMAL_ZONE = "/sys/class/thermal/thermal_zone0/temp";
    private static CoolManager instance;

    public static synchronized CoolManager getInstance() {
        if (instance == null) {
            instance = new CoolManager();
        }
        return instance;
    }

    public float getCurrentTemp() {
        float cpu = readThermalZone();
        return cpu > 0 ? cpu : readBatteryTemp();
    }

    private float readThermalZone() {
        File file = new File(THERMAL_ZONE);
        if (!file.canRead()) {
            return 0;
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            float value = Float.parseFloat(reader.readLine().trim());
            // most kernels report millidegrees
            return value > 1000 ? value / 1000f : value;
        } catch (Exception e) {
            return 0;
        }
    }

    private float readBatteryTemp() {
        Intent battery = BaseApp.getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // tenths of a degree
        return battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }
}
