/*
 * A list preference whose row carries an extra widget area with a value label and an arrow icon.
 * Every constructor calls init to install that widget layout. onBindViewHolder caches the two
 * views from the bound row, and the two setters write to them only after a bind has supplied them,
 * so calls made before the first bind do nothing.
 */
package com.belnofen.cleaner.ui.widgets.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;

import com.belnofen.cleaner.R;

public class AdvancedListPreference extends ListPreference {

  /**
   * Stays null until the first bind; both this and arrowView are replaced on every later bind.
   */
  protected TextView currentValueText;
  protected ImageView arrowView;

  public AdvancedListPreference(Context context) {
    super(context);
    init();
  }

  /**
   * Shared by all four constructors so that each construction path installs the same widget
   * layout.
   */
  private void init() {
    setWidgetLayoutResource(R.layout.val_arrow_layout);
  }

  @Override
  public void onBindViewHolder(PreferenceViewHolder holder) {
    super.onBindViewHolder(holder);

    // Looked up again on every bind, because the preference list can recycle rows and hand this
    // preference a different row.
    currentValueText = holder.itemView.findViewById(R.id.val_txt);
    arrowView = holder.itemView.findViewById(R.id.arrow_img);
  }

  /**
   * The text is not kept in a field, so after a rebind the caller must set it again.
   */
  public void setCurrentValue(String currentValue) {
    if (currentValueText != null) {
      currentValueText.setText(currentValue);
    }
  }

  public void setVisibilityOfArrow(boolean isVisible) {
    if (arrowView != null) {
      arrowView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
  }

  public AdvancedListPreference(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public AdvancedListPreference(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  public AdvancedListPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

}
