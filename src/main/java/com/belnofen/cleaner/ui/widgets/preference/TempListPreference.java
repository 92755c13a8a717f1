/*
 * A list preference row that always hides the arrow and, on every bind, shows the value read from
 * the shared AppPreferences instance.
 */
package com.belnofen.cleaner.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.PreferenceViewHolder;

import com.belnofen.cleaner.data.prefs.AppPreferences;

public class TempListPreference extends AdvancedListPreference {

  public TempListPreference(Context context) {
    super(context);
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);
    // Runs after super.onBindViewHolder, so the arrow and value views are already cached and both
    // setters take effect.
    setVisibilityOfArrow(false);
    AppPreferences appPreferences = AppPreferences.getInstance();
    setCurrentValue(appPreferences.getTempListValue());
  }

  public TempListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TempListPreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public TempListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

}
