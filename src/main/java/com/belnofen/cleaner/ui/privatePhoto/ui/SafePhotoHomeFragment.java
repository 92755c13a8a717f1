/*
 * Shows the hidden files of one media type, given as a fragment argument, in a four-column grid
 * inside PrivacyPhotoHomeActivity. Each onResume starts a LoadPhotosTask that gathers the files of
 * every private folder off the main thread and passes them to the PhotoGridAdapter. The adapter's
 * callbacks toggle the empty-state views, tell the owner activity when selection starts or must
 * stop, and open the detail screen for a tapped item. The owner calls back into switchSelecting
 * and cancelAlert. Delete and restore act on the current selection after a confirmation dialog,
 * and the add button opens PrivacyPhotoMoreFromAddActivity for the same type.
 */
package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ad.AdDisplayHelper;
import com.belnofen.cleaner.ui.privatePhoto.MediaFileInfo;
import com.belnofen.cleaner.ui.privatePhoto.MediaFolder;
import com.belnofen.cleaner.ui.privatePhoto.PrivateMediaManager;
import com.belnofen.cleaner.ui.privatePhoto.util.PhotoConfirmDialogs;
import com.belnofen.cleaner.ui.privatePhoto.util.PrivacyUtils;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SafePhotoHomeFragment extends Fragment {

    /**
     * The request codes tell the two launched screens apart; the grid is refreshed by onResume
     * when either screen returns.
     */
    private static final int DETAIL_ACTIVITY_REQUEST_CODE = 1001;
    private static final int ADD_ACTIVITY_REQUEST_CODE = 1002;

    /**
     * Set in onAttach and used as the context for the adapter, dialogs and intents.
     */
    private PrivacyPhotoHomeActivity mOwner;

    private View mAlertView;
    private View mBackgroundImage;
    private TextView mInviteText;
    private LinearLayout mAdContainer;

    private View mDeleteUnhideButtons;

    private ViewGroup mAddButton;

    private PhotoGridAdapter mAdaptor;
    private String mType;

    /**
     * The type goes into the arguments so it survives the fragment being recreated by the
     * framework.
     */
    static SafePhotoHomeFragment newInstance(String type) {
        SafePhotoHomeFragment result = new SafePhotoHomeFragment();
        Bundle arguments = new Bundle();
        arguments.putString(CleanerStringDecoder.decode(""), type);
        result.setArguments(arguments);
        return result;
    }

    // Logs the call, skips a null intent, then starts the activity for a result.
    private static void startActivityForResultSafely(Fragment fragment, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragment.startActivityForResult(intent, requestCode);
    }

    private void showAds() {
        // getActivity returns null while the fragment is detached, and then no ad is requested.
        Activity owner = getActivity();
        if (owner != null) {
            AdDisplayHelper.showWithConfig(owner, mAdContainer, CleanerStringDecoder.decode(""), 2, null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        mOwner = (PrivacyPhotoHomeActivity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            mType = arguments.getString(CleanerStringDecoder.decode(""));
        }
        // A missing or empty argument falls back to a default type.
        if (TextUtils.isEmpty(mType)) {
            mType = CleanerStringDecoder.decode("");
        }
        // Inflated without a parent, so the root's layout attributes are not resolved against a
        // container.
        View result = inflater.inflate(R.layout.fragment_photo_home, null);
        mAlertView = result.findViewById(R.id.tips_layout);
        mBackgroundImage = result.findViewById(R.id.nodataView);
        // The empty-state picture depends on the type.
        if (TextUtils.equals(mType, CleanerStringDecoder.decode(""))) {
            ((AppCompatImageView)mBackgroundImage).setImageResource(R.drawable.safe_voice_nodata);
        } else {
            ((AppCompatImageView)mBackgroundImage).setImageResource(R.drawable.safe_video_nodata);
        }
        mInviteText = result.findViewById(R.id.invite_text);
        mAdContainer = result.findViewById(R.id.ads_container);
        // Both lists start empty; real data arrives only when LoadPhotosTask finishes.
        mAdaptor = new PhotoGridAdapter(mOwner, mType, new ArrayList<>(), new ArrayList<>(), new PhotoGridAdapter.PhotoSelectionListener() {

            @Override
            public void onEmptyStateChanged(boolean hasItems) {
                // With items, the empty-state views hide and the password tip appears only if no
                // password is set. Without items, the tip hides and the owner leaves selection
                // mode, since nothing is left to select.
                if (hasItems) {
                    mBackgroundImage.setVisibility(View.GONE);
                    mInviteText.setVisibility(View.GONE);
                    if (!PrivacyUtils.isPasswordSet()) {
                        mAlertView.setVisibility(View.VISIBLE);
                    }
                } else {
                    mBackgroundImage.setVisibility(View.VISIBLE);
                    mInviteText.setVisibility(View.VISIBLE);
                    mAlertView.setVisibility(View.GONE);
                    mOwner.switchSelecting(false);
                }
            }

            @Override
            public void onSelectionStarted() {
                mOwner.switchSelecting(true);
            }

            @Override
            public void onItemClicked(List<MediaFileInfo> allItems, int itemIndex) {
                Intent intent = new Intent(mOwner, PrivacyPhotoDetailActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""), mType);
                // The cast requires allItems to be an ArrayList. The detail screen receives the
                // whole list and the tapped index so it can open at that item.
                intent.putParcelableArrayListExtra(CleanerStringDecoder.decode(""), (ArrayList<? extends Parcelable>) allItems);
                intent.putExtra(CleanerStringDecoder.decode(""), itemIndex);
                startActivityForResultSafely(SafePhotoHomeFragment.this, intent, DETAIL_ACTIVITY_REQUEST_CODE);
            }

            @Override
            public void onSelectionCountChanged(int selectionCount) {

            }
        }, false);
        // The grid starts outside selection mode; switchSelecting changes it later.
        mAdaptor.setSelectionMode(false);
        RecyclerView partitionList = result.findViewById(R.id.photo_grid);
        partitionList.setLayoutManager(new GridLayoutManager(mOwner, 4));
        partitionList.setHasFixedSize(true);
        partitionList.setAdapter(mAdaptor);
        mAddButton = result.findViewById(R.id.float_add);
        mAddButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                Intent intent = new Intent(getActivity(), PrivacyPhotoMoreFromAddActivity.class);
                intent.putExtra(CleanerStringDecoder.decode(""), mType);
                // The add screen always opens on the first folder, index 0.
                intent.putExtra(CleanerStringDecoder.decode(""), 0);
                startActivityForResultSafely(SafePhotoHomeFragment.this, intent, ADD_ACTIVITY_REQUEST_CODE);
            }
        });
        mDeleteUnhideButtons = result.findViewById(R.id.delete_unhide_buttons);
        View deleteButton = result.findViewById(R.id.delete);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // An empty selection does nothing. After the user confirms, the files are first
                // deleted from storage and then removed from the grid.
                final List<MediaFileInfo> selected = mAdaptor.getSelectedItems();
                if (!selected.isEmpty()) {
                    PhotoConfirmDialogs.confirmDelete(mOwner, new Runnable() {
                        @Override
                        public void run() {
                            PrivateMediaManager.getInstance().deleteFiles(selected);
                            mAdaptor.removeItems(selected);
                        }
                    });
                }
            }
        });
        View restoreButton = result.findViewById(R.id.restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Same order as delete: files are restored in storage first, then removed from
                // this grid, and only after confirmation.
                final List<MediaFileInfo> selected = mAdaptor.getSelectedItems();
                if (!selected.isEmpty()) {
                    PhotoConfirmDialogs.confirmRestore(mOwner, new Runnable() {
                        @Override
                        public void run() {
                            PrivateMediaManager.getInstance().restoreFiles(selected);
                            mAdaptor.removeItems(selected);
                        }
                    });
                }
            }
        });
        // If the label cannot be loaded, for example when getActivity is null, the exception is
        // caught and the text is left as laid out.
        try {
            TextView textView = result.findViewById(R.id.decissive_view);
            String applicationName = getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager()).toString();
            textView.setText(getResources().getString(R.string.decissive_str, applicationName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
        // Every resume starts a fresh load, so returning from the detail or add screen shows the
        // current contents.
        new LoadPhotosTask(mOwner, this, mType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Ads are requested each time this tab becomes visible to the user.
        if (isVisibleToUser) {
            showAds();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }


    /**
     * A raw AsyncTask: doInBackground returns a List of MediaFileInfo as an Object, and
     * onPostExecute casts it back.
     */
    static final class LoadPhotosTask extends AsyncTask {

        /**
         * Weak references keep a pending load from holding a closed activity or fragment in
         * memory.
         */
        private final WeakReference<PrivacyPhotoHomeActivity> activityRef;
        private final WeakReference<SafePhotoHomeFragment> fragmentRef;
        private final String type;

        LoadPhotosTask(PrivacyPhotoHomeActivity activity, SafePhotoHomeFragment photoFragment,
                       String type) {
            activityRef = new WeakReference<>(activity);
            fragmentRef = new WeakReference<>(photoFragment);
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            List<MediaFolder> data = null;
            // The type decides which manager call supplies the folders; an unmatched type leaves
            // data null, which yields an empty list.
            if (TextUtils.equals(type, CleanerStringDecoder.decode(""))) {
                data = PrivateMediaManager.getInstance().scanPrivateFiles();
            } else if (TextUtils.equals(type, CleanerStringDecoder.decode(""))) {
                data = PrivateMediaManager.getInstance().loadRecordFolders();
            }
            // Flattens every folder's files into one list, so the grid shows no folder boundaries.
            List<MediaFileInfo> realFiles = new ArrayList<>();
            if (data != null) {
                for (MediaFolder folder : data) {
                    realFiles.addAll(folder.files);
                }
            }
            return realFiles;
        }

        @Override
        protected void onPostExecute(Object result) {
            PrivacyPhotoHomeActivity activity = activityRef.get();
            SafePhotoHomeFragment fragment = fragmentRef.get();
            // The result is dropped if the activity is gone or finishing, or if the fragment has
            // been collected.
            if (activity == null || activity.isFinishing() || fragment == null) {
                return;
            }
            List<MediaFileInfo> photoList = (List<MediaFileInfo>) result;
            fragment.mAdaptor.updateData(photoList);
        }
    }

    /**
     * Called by the owner activity to hide the password tip.
     */
    public void cancelAlert() {
        mAlertView.setVisibility(View.GONE);
    }

    /**
     * Selection mode swaps the add button for the delete and restore bar and tells the adapter to
     * switch modes, and leaving it swaps them back.
     */
    public void switchSelecting(boolean isSelecting) {
        if (isSelecting) {
            mAddButton.setVisibility(View.GONE);
            mDeleteUnhideButtons.setVisibility(View.VISIBLE);
        } else {
            mAddButton.setVisibility(View.VISIBLE);
            mDeleteUnhideButtons.setVisibility(View.GONE);
        }
        mAdaptor.setSelectionMode(isSelecting);
    }
}
