/*
 * A plain preference with the same value-label and arrow widget as the list variant. The shorter
 * constructors chain down to the four-argument one, which sets the widget layout, so every
 * construction path gets it. onBindViewHolder caches the label and arrow from the current row, and
 * setValue and setVisibilityOfArrow change them only once a bind has happened.
 */
package com.belnofen.cleaner.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.belnofen.cleaner.R;

public class AdvancedPreference extends Preference {

  protected TextView valueText;
  protected ImageView arrowView;

  public AdvancedPreference(Context context) {
    this(context, null);
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    valueText = holder.itemView.findViewById(R.id.val_txt);
    arrowView = holder.itemView.findViewById(R.id.arrow_img);
  }

  /**
   * Does nothing before the first bind; the text is not stored, so a caller needing it after a
   * rebind must call again.
   */
  public void setValue(String value) {
    if (valueText != null) {
      valueText.setText(value);
    }
  }

  public void setVisibilityOfArrow(boolean isVisible) {
    if (arrowView != null) {
      arrowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  public AdvancedPreference(Context context, AttributeSet attrs) {
    // Defaults the style attribute to the legacy preference library's preferenceStyle.
    this(context, attrs, androidx.legacy.preference.R.attr.preferenceStyle);
  }

  public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr) {
    // The same value is passed as both the default style attribute and the default style resource.
    this(context, attrs, defStyleAttr, defStyleAttr);
  }

  public AdvancedPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    setWidgetLayoutResource(R.layout.val_arrow_layout);
  }


}
