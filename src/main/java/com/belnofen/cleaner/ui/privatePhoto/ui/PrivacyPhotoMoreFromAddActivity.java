/*
 * Lets the user pick files from one device folder at a time and move them into private storage.
 * onCreate reads the media type and a folder index from the intent, loads the matching folder list
 * from PrivateMediaManager, and gives the chosen folder's files to a PhotoPickAdapter. The
 * adapter's selection count drives the confirm button's label and clickability. The title bar
 * opens a popup that switches folders by swapping the adapter's data. Confirming hides the
 * selected files, returns RESULT_OK with an empty intent and finishes.
 */
package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.privatePhoto.MediaFileInfo;
import com.belnofen.cleaner.ui.privatePhoto.MediaFolder;
import com.belnofen.cleaner.ui.privatePhoto.PrivateMediaManager;
import com.belnofen.cleaner.ui.privatePhoto.util.FileUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PrivacyPhotoMoreFromAddActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar mToolbar;
    private ViewGroup choseTitleLayout;
    private TextView mCurrentFolderName;

    /**
     * Starts as an empty list so the adapter still has data when there are no folders.
     */
    private List<MediaFileInfo> mMediaFileList = new ArrayList<>();
    private List<MediaFolder> mAllList;
    private PhotoPickAdapter mAdaptor;
    private TextView mConfirmButtonText;
    private View mConfirmButton;
    private String mType;
    /**
     * Position in mAllList of the folder on screen; the popup callback updates it.
     */
    private int mFolderIdx;

    private CheckBox mSelectAll;
    /**
     * Select-all state is kept here and flipped on each click, not read back from the CheckBox.
     */
    private boolean mIsSelectAll;

    private void setConfirmButtonText(int count) {
        // The count fills the format string, so 3 selected items put 3 into the move label.
        mConfirmButtonText.setText(getResources().getString(R.string.move_to_private_format, count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_move_to_private);
        Intent intent = getIntent();
        mType = intent.getStringExtra(CleanerStringDecoder.decode(""));
        // A missing or empty type extra falls back to a default type.
        if (TextUtils.isEmpty(mType)) {
            mType = CleanerStringDecoder.decode("");
        }
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        ViewGroup superLayout = findViewById(R.id.superLayout);
        // Top padding equal to the status bar height keeps the content below the immersive status
        // bar requested above.
        superLayout.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        if (TextUtils.equals(mType, CleanerStringDecoder.decode(""))) {
            actionBar.setTitle(R.string.picture);
            mAllList = PrivateMediaManager.getInstance().getImageFolders();
        } else if (TextUtils.equals(mType, CleanerStringDecoder.decode(""))) {
            actionBar.setTitle(R.string.video_title);
            mAllList = PrivateMediaManager.getInstance().getVideoFolders();
        } else {
            // An unrecognised type stops here, so the list, adapter and buttons are never set up.
            return;
        }
        mCurrentFolderName = findViewById(R.id.nameText);
        choseTitleLayout = findViewById(R.id.chooseTitleLayout);
        choseTitleLayout.setOnClickListener(this);
        mFolderIdx = intent.getIntExtra(CleanerStringDecoder.decode(""), 0);
        // With no folders the grid stays empty and the folder name is left as laid out; otherwise
        // the intent's index picks the folder.
        if (mAllList != null && mAllList.size() > 0) {
            MediaFolder folder = mAllList.get(mFolderIdx);
            mMediaFileList = folder.files;
            String name = FileUtils.getDisplayName(folder.folderPath);
            mCurrentFolderName.setText(name);
        }
        // Starts empty, so the label first shows a count of 0 when set below.
        List<Integer> selectedIndices = new ArrayList<>();
        mAdaptor = new PhotoPickAdapter(this, mType, mMediaFileList, selectedIndices, new PhotoPickAdapter.PhotoSelectionListener() {

            @Override
            public void onEmptyStateChanged(boolean hasItems) {

            }

            @Override
            public void onSelectionStarted() {

            }

            @Override
            public void onItemClicked(int itemIndex) {

            }

            @Override
            public void onSelectionCountChanged(int selectionCount) {
                // The button is clickable only while at least one item is selected, e.g. a count
                // of 0 disables it.
                if (selectionCount > 0) {
                    mConfirmButtonText.setClickable(true);
                } else {
                    mConfirmButtonText.setClickable(false);
                }
                setConfirmButtonText(selectionCount);
            }
        }, false);
        mAdaptor.setPickMode(true);
        RecyclerView partitionList = findViewById(R.id.grid_layout);
        // Four cells per row.
        partitionList.setLayoutManager(new GridLayoutManager(this, 4));
        partitionList.setHasFixedSize(true);
        partitionList.setAdapter(mAdaptor);
        mConfirmButtonText = findViewById(R.id.move);
        mConfirmButtonText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // An empty selection does nothing, which also covers a click reaching here while
                // nothing is picked.
                if (!mAdaptor.getSelectedItems().isEmpty()) {
                    Intent resultIntent = new Intent();
                    // The files are hidden before the result is set, and the result intent carries
                    // no data, so the caller learns only that the screen finished with RESULT_OK.
                    PrivateMediaManager.getInstance().hideFiles(mAdaptor.getSelectedItems());
                    PrivacyPhotoMoreFromAddActivity.this.setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        });
        setConfirmButtonText(selectedIndices.size());
        mSelectAll = findViewById(R.id.select_all);
        mSelectAll.setOnClickListener((view)-> {
            Tracker.onClick(view);
            // Each click flips the flag and then forces the CheckBox to match, so the box cannot
            // drift from mIsSelectAll.
            mIsSelectAll = !mIsSelectAll;
            if (mIsSelectAll) {
                mAdaptor.selectAll();
                mSelectAll.setChecked(true);
            } else {
                mAdaptor.deselectAll();
                mSelectAll.setChecked(false);

            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow closes the screen without hiding anything or setting a result.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        if (v.getId() == R.id.chooseTitleLayout) {
            // Without folders there is nothing to choose, so no popup opens.
            if (mAllList == null || mAllList.size() <= 0) {
                return;
            }
            // The current index is passed so the popup can mark it; the callback shows the chosen
            // folder's name and files and stores its index for the next time the popup opens.
            SafePhonePopupMenu popupMenu = new SafePhonePopupMenu(this, mAllList, mFolderIdx, (position) -> {
                mCurrentFolderName.setText(FileUtils.getDisplayName(mAllList.get(position).folderPath));
                mMediaFileList = mAllList.get(position).files;
                mAdaptor.updateData(mMediaFileList);
                mFolderIdx = position;
            });
            popupMenu.showAsDropDown(mToolbar);
        }

    }
}
