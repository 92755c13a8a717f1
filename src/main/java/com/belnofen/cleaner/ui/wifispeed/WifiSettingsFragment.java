/*
 * A Wi-Fi settings screen backed by a named SharedPreferences file. It is built from the
 * settings_wifi XML, shows the scan switch only when the RemoteConfig flag is on, and syncs that
 * switch from AppPreferences on each resume. The change listener is registered only between
 * onResume and onPause, and its callback does nothing. Dividers are forced to transparent and zero
 * height whatever callers pass.
 */
package com.belnofen.cleaner.ui.wifispeed;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreferenceCompat;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;

public class WifiSettingsFragment extends PreferenceFragmentCompat
    implements SharedPreferences.OnSharedPreferenceChangeListener {

  public static final String TAG = CleanerStringDecoder.decode("");
  private static final String KEY_ENABLE_WIFI_SCAN = CleanerStringDecoder.decode("");

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    // Must come before addPreferencesFromResource so the inflated preferences read and write this
    // named file.
    getPreferenceManager().setSharedPreferencesName(CleanerStringDecoder.decode(""));
    addPreferencesFromResource(R.xml.settings_wifi);

    // The switch is hidden rather than removed, so onResume can still find it and set its state.
    getPreferenceManager().findPreference(KEY_ENABLE_WIFI_SCAN).setVisible(RemoteConfig.isFlagEnabled());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The white background is applied only when super returns a view.
    if (view != null) {
      view.setBackgroundColor(Color.WHITE);
    } else {
      return super.onCreateView(inflater, container, savedInstanceState);
    }
    return view;
  }

  @Override
  public void onPause() {
    super.onPause();
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    AppPreferences appPreferences = AppPreferences.getInstance();
    // Guards the switch sync; the listener registration below still happens either way.
    if (appPreferences != null) {
      SwitchPreferenceCompat preference = getPreferenceManager().findPreference(KEY_ENABLE_WIFI_SCAN);
      preference.setChecked(appPreferences.isWifiScanEnabled());
    }
    // Paired with the unregister in onPause, so changes are heard only while the screen is in the
    // foreground.
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

  }

  @Override
  public void setDivider(Drawable divider) {
    // The passed drawable is ignored; a transparent one is always installed.
    ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
    super.setDivider(d);
  }

  @Override
  public void setDividerHeight(int height) {
    // The requested height is ignored and zero is always used.
    super.setDividerHeight(0);
  }

}
