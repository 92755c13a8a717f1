/*
 * Lists the clipboard history and lets the user select entries and delete them, or open one in
 * ClipboardDetailActivity and delete it from there. The entry list comes from ClipboardMonitor and
 * is shared with ClipboardManagerAdapter. The adapter owns the per-row selection flags and reports
 * every change back through ItemActionListener, so the select-all box, the selected count and the
 * delete button follow it. After a deletion the history is reloaded and the adapter reset,
 * clearing every selection. On each resume the screen shows one of three states: recording
 * disabled, no entries, or the list.
 */
package com.belnofen.cleaner.ui.clipboardmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.security.ClipboardData;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.clipboardmanager.ClipboardManagerAdapter.ItemActionListener;
import com.belnofen.cleaner.utils.ClipboardMonitor;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.safedk.android.utils.Logger;

import java.util.List;

public class ClipboardManagerActivity extends ToolBarActivity implements ItemActionListener {
    public static final String TAG = ClipboardManagerActivity.class.getSimpleName();
    /**
     * Request code for the detail screen; onActivityResult acts only on results that carry it.
     */
    public static final int REQUEST_CLIP_DETAIL = 0x01;

    @BindView(com.applovin.mediation.adapters.facebook.R.id.toolbar)
    Toolbar toolbar;

    @BindView(2131362353)
    CheckBox iv_selectAll;

    @BindView(2131363414)
    TextView tv_selectAll;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(2131362063)
    Button btn_delete;

    @BindView(2131362201)
    LinearLayout emptyContainer;

    @BindView(2131362116)
    ViewGroup clipboardDataLayout;

    @BindView(2131363403)
    TextView tv_clipboard_empty;

    @BindView(2131362117)
    TextView clipboard_size_tv;

    /**
     * The same list object is handed to the adapter, and resetData replaces both together, so
     * indexes coming from the adapter address this list.
     */
    private List<ClipboardData> mClipDataList;

    private ClipboardManagerAdapter mAdapter;

    private Boolean isSelectAll;

    /**
     * Index of the entry last opened in the detail screen, read back when that screen returns
     * RESULT_OK.
     */
    private int mDeleteIndex;

    private void initData() {
        // The adapter sizes its selection array from this list, so the list must be loaded before
        // the adapter is built.
        mClipDataList = ClipboardMonitor.getInstance().loadHistory();
        mAdapter = new ClipboardManagerAdapter(this, mClipDataList, this);
        isSelectAll = Boolean.FALSE;
        mDeleteIndex = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        // initData must run before initView, which hands mAdapter to the RecyclerView.
        initData();
        initView();
    }

    private void initView() {
        setContentView(2131558435);
        ButterKnife.bind(this);
        initActionBar(toolbar, getString(2131886307));
        // Push the title bar below the status bar of the immersive layout.
        findViewById(2131362747).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nothing is selected yet, so the delete button starts disabled.
        setDeleteBtn(0);
    }

    private void resetData() {
        // Reloads the history after a deletion; setData gives the adapter a fresh all-false
        // selection array sized to the new list.
        mClipDataList = ClipboardMonitor.getInstance().loadHistory();
        isSelectAll = Boolean.FALSE;
        mAdapter.setData(mClipDataList);
        mDeleteIndex = 0;
    }

    @OnClick(2131362353)
    public void onSelectAllClick(View v) {
        // Toggles from the activity's own flag, not the box's checked state; setSelectAll then
        // calls back onItemSelectChanged, which updates the count and the delete button.
        isSelectAll = !isSelectAll;
        mAdapter.setSelectAll(isSelectAll);
        iv_selectAll.setChecked(isSelectAll);
    }

    @OnClick(2131362063)
    public void onDeleteClick(View v) {
        // Deletes the flagged entries first, then reloads, so the rows shown are the ones that
        // remain.
        mAdapter.deleteSelectData();
        resetData();
        if (mClipDataList.isEmpty()) {
            setEmptyView();
        } else {
            iv_selectAll.setChecked(false);
        }
    }

    /**
     * Enabled only while at least one entry is selected: a count of 0 disables it and 3 enables
     * it.
     */
    private void setDeleteBtn(int count) {
        if (count == 0) {
            btn_delete.setEnabled(false);
        } else {
            btn_delete.setEnabled(true);
        }
    }

    private void setDisabledView() {
        tv_clipboard_empty.setText(2131886308);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setEmptyView() {
        tv_clipboard_empty.setText(2131886306);
        emptyContainer.setVisibility(View.VISIBLE);
        clipboardDataLayout.setVisibility(View.GONE);
    }

    private void setNormalView() {
        emptyContainer.setVisibility(View.GONE);
        clipboardDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Disabled recording takes precedence, so its message shows even when history entries exist.
     */
    private void updateView() {
        AppPreferences appPreferences = AppPreferences.getInstance();
        if (!appPreferences.isClipboardRecordEnabled()) {
            setDisabledView();
        } else {
            if (mClipDataList.isEmpty()) {
                setEmptyView();
            } else {
                setNormalView();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        // Runs on every resume, so a recording preference changed on another screen shows when
        // this one comes back.
        updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CLIP_DETAIL) {
            if (RESULT_OK == resultCode) {
                // The stored index must be used before resetData, which replaces the list that
                // index refers to.
                mClipDataList.get(mDeleteIndex).delete();
                resetData();
                if (mClipDataList.isEmpty()) {
                    setEmptyView();
                } else {
                    iv_selectAll.setChecked(false);
                }
            }
        }
    }

    // Logs the launch, then starts the activity unless the intent is null.
    public static void startClipDetailForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("");
        if (intent == null) return;
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onContentClick(int index) {
        // Saved so onActivityResult knows which entry to delete if the detail screen returns
        // RESULT_OK.
        mDeleteIndex = index;
        Intent intent = new Intent(ClipboardManagerActivity.this, ClipboardDetailActivity.class);
        String detail = mClipDataList.get(index).getData();
        intent.putExtra(CleanerStringDecoder.decode(""), detail);
        startClipDetailForResult(ClipboardManagerActivity.this, intent, REQUEST_CLIP_DETAIL);
    }

    @Override
    public void onItemSelectChanged(boolean[] isSelectArr) {
        int selectSize = 0;
        for (boolean isSelect : isSelectArr) {
            if (isSelect) {
                selectSize += 1;
            }
        }

        if (selectSize < mClipDataList.size()) {
            isSelectAll = false;
            iv_selectAll.setChecked(false);
        } else {
            iv_selectAll.setChecked(true);
        }

        clipboard_size_tv.setText(String.format(getString(2131886216), selectSize));

        setDeleteBtn(selectSize);
    }

}
