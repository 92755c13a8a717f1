/*
 * Hosts AppDetailFragment for one app, with a toolbar and a floating button that starts
 * uninstalling that package through AppLauncher. initData reads the package-name and app-name
 * extras when they are present. initView binds the views, titles the toolbar with the app name or
 * a fallback string, and wires the button. onCreate then passes the intent's details to a new
 * fragment. The home item acts like back.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.base.ToolBarActivity;

public class AppManagerDetailActivity extends ToolBarActivity {

    String appPackageName;

    String appName;

    @BindView(2131362188)
    Toolbar mToolbar;

    @BindView(2131362218)
    FloatingActionButton fab;

    private void initData() {

        if (getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
            appPackageName = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
        }

        if (getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
            appName = getIntent().getStringExtra(CleanerStringDecoder.decode(""));
        }
    }

    private void initView() {
        ButterKnife.bind(this);

        if (appName != null) {
            initActionBar(mToolbar, appName);
        } else {
            initActionBar(mToolbar, getString(2131886223));
        }

        //处理FAB点击事件-卸载动作
        fab.setOnClickListener(view -> {
            Tracker.onClick(view);
            AppLauncher.uninstall(this, appPackageName);
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558429);
        initData();
        initView();

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle extras = new Bundle();
            extras.putString(CleanerStringDecoder.decode(""), appName);
            extras.putString(CleanerStringDecoder.decode(""), appPackageName);
            // These two extras are copied without a presence check, so an absent one goes into the
            // bundle as null.
            extras.putString(CleanerStringDecoder.decode(""), getIntent().getStringExtra(CleanerStringDecoder.decode("")));
            extras.putString(CleanerStringDecoder.decode(""), getIntent().getStringExtra(CleanerStringDecoder.decode("")));

            // This extra is copied only when present, so the fragment's containsKey check can tell
            // a missing value from a present one.
            if (getIntent().hasExtra(CleanerStringDecoder.decode(""))) {
                extras.putString(CleanerStringDecoder.decode(""), getIntent().getStringExtra(CleanerStringDecoder.decode("")));
            }

            Fragment detailFragment = new AppDetailFragment();
            detailFragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction().add(
                    2131362335,
                    detailFragment
            ).commit();

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's home arrow takes the same path as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
