package com.belnofen.cleaner.ui.genscan;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.AppListChangedEvent;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.boost.BoostScanningFragment;
import com.belnofen.cleaner.ui.boost.BoostUiState;
import com.belnofen.cleaner.ui.boost.KillApFragment;
import com.belnofen.cleaner.ui.saver.SaverScanningFragment;
import com.belnofen.cleaner.ui.saver.ScanCompleteEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the phone boost, the CPU cooler and the battery saver, picked by the type extra its senders pass: the
 * flow's scan screen first (boost and saver), then the kill step, which ends on the flow's result page.
 */
public class GenScanActivity extends BaseActivity {
    private static final String EXTRA_TYPE = CleanerStringDecoder.decode("");
    private static final String EXTRA_NOTIF_ALERT = CleanerStringDecoder.decode("");
    private static final String TYPE_BOOST = CleanerStringDecoder.decode("");
    private static final String TYPE_COOLER = CleanerStringDecoder.decode("");
    // actions that BoostNavigator dispatches on
    private static final String ACTION_BOOST = CleanerStringDecoder.decode("");
    private static final String ACTION_COOLER = CleanerStringDecoder.decode("");
    private static final String ACTION_SAVER = CleanerStringDecoder.decode("");

    // opened from a notification; the saver hands it on to its result page
    public boolean isNotifAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gen_scan);
        Intent intent = getIntent();
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) {
            type = TYPE_BOOST;
        }
        isNotifAlert = intent.getBooleanExtra(EXTRA_NOTIF_ALERT, false);
        EventBus.getDefault().register(this);
        if (savedInstanceState != null) {
            return;
        }
        if (type.equals(TYPE_BOOST)) {
            BoostUiState.INSTANCE.init(this, null);
            setTitle(BoostUiState.INSTANCE.getTitleRes());
            show(BoostScanningFragment.newInstance());
        } else if (type.equals(TYPE_COOLER)) {
            setTitle(R.string.gen_scan_cooler_title);
            show(KillApFragment.newInstance(KillApFragment.KIND_COOL, ACTION_COOLER));
        } else {
            setTitle(R.string.gen_scan_saver_title);
            show(SaverScanningFragment.newInstance());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    /** The boost's list was confirmed: stop the chosen apps. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppListChangedEvent event) {
        setIsScanning(false);
        show(KillApFragment.newInstance(KillApFragment.KIND_BOOST, ACTION_BOOST));
    }

    /** The saver's choice is made (possibly empty): stop the chosen apps. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanCompleteEvent event) {
        setIsScanning(false);
        show(KillApFragment.newInstance(KillApFragment.KIND_SAVER, ACTION_SAVER));
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
