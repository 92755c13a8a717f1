package com.belnofen.cleaner.ui.settings;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.notification.NotificationRemindActivity;
import com.belnofen.cleaner.service.StayService;

/**
 * The app's settings: the toolbar notification (shown by StayService), the reminder settings screen and the temperature unit. The values
 * live in AppPreferences, so the preferences themselves store nothing.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    public static final String KEY_TOOLBAR_NOTIFICATION = "toolbar_notification";
    public static final String KEY_REMINDERS = "reminders";
    public static final String KEY_TEMP_UNIT = "temp_unit";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.settings, rootKey);
        AppPreferences appPreferences = AppPreferences.getInstance();

        SwitchPreferenceCompat toolbar = findPreference(KEY_TOOLBAR_NOTIFICATION);
        toolbar.setChecked(appPreferences.isToolbarNotificationEnabled());
        toolbar.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean enabled = (Boolean) newValue;
            appPreferences.setToolbarNotificationEnabled(enabled);
            if (enabled) {
                StayService.startStayService(requireContext());
            } else {
                requireContext().stopService(new Intent(requireContext(), StayService.class));
            }
            return true;
        });

        Preference reminders = findPreference(KEY_REMINDERS);
        reminders.setIntent(new Intent(requireContext(), NotificationRemindActivity.class));

        ListPreference tempUnit = findPreference(KEY_TEMP_UNIT);
        tempUnit.setValue(appPreferences.getTempListValue());
        tempUnit.setOnPreferenceChangeListener((preference, newValue) -> {
            appPreferences.setTempListValue((String) newValue);
            return true;
        });
    }
}
