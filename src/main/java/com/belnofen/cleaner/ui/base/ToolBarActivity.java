/*
 * Installs a Toolbar as the action bar with a title and an up arrow. The fixed item id goes
 * through onBackPressed instead of finish, so BaseActivity's scanning remind dialog still applies.
 */
package com.belnofen.cleaner.ui.base;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

public class ToolBarActivity extends BaseActivity {
    private ActionBar actionBar;

    protected void initActionBar(Toolbar toolbar, String title) {
        setSupportActionBar(toolbar);
        this.actionBar = getSupportActionBar();
        // If no action bar is available, the title and up arrow are left unset.
        if (this.actionBar != null) {
            this.actionBar.setTitle(title);
            this.actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Runs the same checks as BaseActivity, but calls onBackPressed so the back-press rules
        // run.
        if (menuItem.getItemId() != 16908332 || isFinishing() || this.isStopped) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
