/*
 * Shows the full text of one clipboard entry, passed in as a string extra of the launching intent,
 * under a toolbar. It reports its outcome to the caller through the activity result. Going back
 * gives canceled; pressing the delete control gives OK, which the caller takes as a request to
 * delete the entry it opened.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.StatusBarUtils;

public class ClipboardDetailActivity extends ToolBarActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(2131363407)
    TextView tv_detail;

    @Override
    public void onBackPressed() {
        // Back always reports canceled, so the caller leaves the entry in place.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        setContentView(2131558434);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(2131886305));
        // Push the title bar below the status bar of the immersive layout.
        findViewById(2131362747).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        String detail = getIntent().getStringExtra(CleanerStringDecoder.decode(""));

        // A missing extra leaves the text view with whatever the layout gives it.
        if (detail != null) {
            tv_detail.setText(detail);
        }
    }


    @OnClick({2131362063})
    public void onDeleteClick() {
        // This activity deletes nothing itself; ClipboardManagerActivity deletes the entry it
        // opened when it sees RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

}
