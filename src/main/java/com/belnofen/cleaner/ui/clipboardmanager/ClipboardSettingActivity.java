/*
 * Lets the user turn clipboard recording on or off with a switch stored in AppPreferences. The
 * screen reads the saved value on start and writes it back on each switch change. The label text
 * is kept in step with the switch.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.mediation.adapters.facebook.R;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.ToolBarActivity;

public class ClipboardSettingActivity extends ToolBarActivity {

    @BindView(2131363404)
    TextView tv_clipboardEnableText;

    @BindView(2131362118)
    SwitchCompat clipboard_switch;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(2131558436);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(2131886311));
        boolean isClipboardRecord = AppPreferences.getInstance().isClipboardRecordEnabled();
        // Runs before the listener is attached, so setting the initial state does not write the
        // preference back.
        updateClipboardRecordSetting(isClipboardRecord);
        clipboard_switch.setOnCheckedChangeListener((compoundButton, isEnable) -> {
            Tracker.onCheckedChanged(compoundButton, isEnable);
            AppPreferences.getInstance().setClipboardRecordEnabled(isEnable);
            // setChecked with the value the switch already has does not fire the listener again,
            // so this does not loop.
            updateClipboardRecordSetting(isEnable);
        });
    }

    private void updateClipboardRecordSetting(boolean isEnable) {
        if (isEnable) {
            tv_clipboardEnableText.setText(2131886310);
            clipboard_switch.setChecked(true);
        } else {
            tv_clipboardEnableText.setText(2131886309);
            clipboard_switch.setChecked(false);
        }
    }
}
