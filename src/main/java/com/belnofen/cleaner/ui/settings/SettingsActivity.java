/*
 * Shows a settings screen. onCreate sets the layout, installs the toolbar as the action bar with a
 * title and an Up arrow, and places a new SettingsFragment in the container. The Up item finishes
 * the activity, and a new launch intent replaces the stored one.
 */
package com.belnofen.cleaner.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.base.BaseActivity;

public class SettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(2131558455);
        setSupportActionBar(findViewById(R.id.toolbar));
        getIntent();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(2131886118);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // replace discards any fragment already in the container, so a recreated activity ends up
        // with one fresh SettingsFragment.
        getSupportFragmentManager().beginTransaction().replace(androidx.navigation.ui.R.id.container, new SettingsFragment(), CleanerStringDecoder.decode("")).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the Up item, and only while not already finishing, closes the screen; every other
        // case gets default handling.
        if (menuItem.getItemId() != android.R.id.home || isFinishing()) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }
}
