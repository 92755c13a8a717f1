/*
 * Finds groups of similar photos, lets the user choose which to delete, deletes them and then
 * opens a result screen. The work runs in SimilarPhotoTask on a ThreadHelper thread: in scan mode
 * at creation, and in clean mode after the user confirms. Each run posts a SimilarPhotoData to
 * mHandler on the main looper. The handler copies the result's groups, recommended indexes and
 * selected size into fields and rebuilds the list through initData. Selection changes flow back
 * from SimilarAdapter as signed deltas into mSelectCleanSize. After a clean, a listener on the
 * looping Lottie animation waits for both the clean result and a four-second timer, then opens the
 * result screen once.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.thread.ThreadHelper;
import com.belnofen.cleaner.utils.ToastUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.applicationclear.ActivityFinishEvent;
import com.belnofen.cleaner.vip.similarphoto.bean.PhotoGroup;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhotoData;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc： 相似照片查询
 */
public class SimilarActivity extends ToolBarActivity {

    private RecyclerView recyclerView;
    private List<PhotoGroup> photoGroupList = new ArrayList<>();
    /**
     * Groups shown in the list, replaced by each task result. The same list is passed to the
     * adapter and to the clean task, so the selections made in the grids are the ones the clean
     * reads.
     */
    private List<PhotoGroup> tempPhotoGroupList = new ArrayList<>();
    private SimilarAdapter similarAdapter;
    /**
     * Maps a group's index in tempPhotoGroupList to the indexes of the photos in that group that
     * are recommended for deletion.
     */
    private HashMap<Integer, List<Integer>> photoRecommendIndexList = new HashMap<>();
    /**
     * Starts true, so the first tap on the toggle clears every selection.
     */
    private boolean isToggleSelect = true;
    /**
     * Bytes currently selected for deletion, kept as a running sum of deltas and shown on the
     * clean button.
     */
    private long mSelectCleanSize;
    private ImageView imgToggle, imgEmpty;
    private TextView btnClean;
    private TextView descContent;

    /**
     * Distinct message codes that tell the handler whether a result came from a scan or from a
     * clean.
     */
    private static final int PHOTO_HANDLE_MESSAGE_CODE = 2105955;
    private static final int PHOTO_CLEAN_MESSAGE_CODE = 2105956;
    private RelativeLayout rlContent;
    private SimilarPhotoTask mPhotoRunnable;
    private SimilarPhotoData mSimilarPhotoData;
    private ViewGroup loadSimilarPhotoLayout;
    private LottieAnimationView loadPhotoAnimView;
    /**
     * mCleanFinish and mCountDownFinish must both be true before the result screen opens;
     * hasGoCleanResultAct stops repeated animation frames from opening it twice.
     */
    private boolean mCleanFinish;
    private boolean mCountDownFinish;
    private boolean hasGoCleanResultAct;

    /**
     * Bound to the main looper, so task results sent from the worker thread touch views only on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PHOTO_HANDLE_MESSAGE_CODE:
                    if (msg.obj instanceof SimilarPhotoData) {
                        mSimilarPhotoData = (SimilarPhotoData) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getPhotoGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getRecommendIndexes();
                        // Starts the running total from the size the scan result already counts as
                        // selected.
                        mSelectCleanSize = mSimilarPhotoData.getSelectedSize();
                        initData(true);
                    }
                    break;
                case PHOTO_CLEAN_MESSAGE_CODE:
                    if (msg.obj instanceof SimilarPhotoData) {
                        // Tells the animation listener that deletion is done; the screen change
                        // still waits for the four-second timer.
                        mCleanFinish = true;
                        mSimilarPhotoData = (SimilarPhotoData) msg.obj;
                        tempPhotoGroupList = mSimilarPhotoData.getPhotoGroups();
                        photoRecommendIndexList = mSimilarPhotoData.getRecommendIndexes();
                        // Nothing is selected after a clean, so the total restarts at zero.
                        mSelectCleanSize = 0;
                        // Passing false leaves the loading overlay up and the bottom bar hidden,
                        // so the cleaning animation keeps playing until the result screen opens.
                        initData(false);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_similar);
        // Registered here and unregistered in onDestroy, so an ActivityFinishEvent can close this
        // screen.
        EventBus.getDefault().register(this);
        // Starts the scan off the main thread; its result comes back through mHandler with
        // PHOTO_HANDLE_MESSAGE_CODE.
        mPhotoRunnable = new SimilarPhotoTask(this, mHandler, CleanerStringDecoder.decode(""));
        ThreadHelper.post(mPhotoRunnable);
        // The views are bound after the task is posted. This works because the result is handled
        // on the main thread, which cannot happen until onCreate returns.
        initView();
        StatisticsReporter.onEvent(SimilarActivity.this, CleanerStringDecoder.decode(""));
        //请求广告
        loadCleanResultAd();
        String functionName = CleanerStringDecoder.decode("");
        AppStatReporter.initAndReport(AppStatReporter.reportAppId, functionName, CleanerStringDecoder.decode(""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Drops any pending post of the task from this handler before the EventBus
            // registration is released.
            mHandler.removeCallbacks(mPhotoRunnable);
        }
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        ViewGroup root = findViewById(R.id.rootView);
        // Pads the root by the status bar height so the content starts below the status bar.
        root.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        Toolbar toolBar = findViewById(R.id.toolbar);
        initActionBar(toolBar, getString(R.string.similar_photo_title));
        recyclerView = findViewById(R.id.similar_rv);

        imgToggle = findViewById(R.id.img_similar_toggle);
        btnClean = findViewById(R.id.btn_similar_clean);
        descContent = findViewById(R.id.tv_desc_content);
        rlContent = findViewById(R.id.rl_similar_bottom_op);
        imgEmpty = findViewById(R.id.img_similar_empty);
        loadSimilarPhotoLayout = findViewById(R.id.cl_similar_load);
        loadPhotoAnimView = findViewById(R.id.load_photo_animation_view);
        // The loading overlay is shown from the start and stays up until the scan result arrives.
        startLoadingAnim(getString(R.string.search_similar_photo));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12345 is the request code used to open the result screen; returning from that screen
        // requests another ad.
        if (requestCode == 12345) {
            loadCleanResultAd();
        }
    }

    /**
     * Applies the latest task result to the screen, showing either the empty image or the list. On
     * a scan result (mLoadFinished true) it also hides the loading overlay and shows the bottom
     * bar. Each call builds a new SimilarAdapter over tempPhotoGroupList and sets up the toggle,
     * the clean button and the size listener again.
     */
    private void initData(boolean mLoadFinished) {
        if (tempPhotoGroupList.size() == 0) {
            rlContent.setVisibility(View.GONE);
            imgEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mLoadFinished) {
                rlContent.setVisibility(View.VISIBLE);
            }
            imgEmpty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (mLoadFinished) {
            loadSimilarPhotoLayout.setVisibility(View.GONE);
            setIsScanning(false);
        }

        imgToggle.setOnClickListener(v -> {
            Tracker.onClick(v);
            toggleSelect();
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        similarAdapter = new SimilarAdapter(this, tempPhotoGroupList);
        recyclerView.setAdapter(similarAdapter);
        btnClean.setOnClickListener(v -> {
            Tracker.onClick(v);
            cleanSimilarPhoto();
        });

        // Each tick or untick in a grid adds its signed size. For example, selecting a 2 MB photo
        // when 5 MB is already chosen shows 7 MB, and clearing it again shows 5 MB.
        similarAdapter.setPhotoSelectListener(cleanSize -> {
            mSelectCleanSize += cleanSize;
            btnClean.setText(CleanerStringDecoder.decode("") + FileHelper.formatSize(mSelectCleanSize));
        });

        btnClean.setText(CleanerStringDecoder.decode("") + FileHelper.formatSize(mSelectCleanSize));
        if (mLoadFinished) {
            loadPhotoAnimView.clearAnimation();
        }
    }

    /**
     * Switches between selecting the recommended photos and selecting none, changes the toggle
     * image to match, then applies the choice to every group.
     */
    private void toggleSelect() {
        if (!isToggleSelect) {
            imgToggle.setImageResource(2131231343);
            isToggleSelect = true;
        } else {
            imgToggle.setImageResource(2131231344);
            isToggleSelect = false;
        }
        updatePhotoGroupList(isToggleSelect);
    }

    /**
     * Recomputes the total from zero. Selecting marks only the photos whose index is in that
     * group's recommended list and adds their sizes. For example, a group with recommended indexes
     * [0, 2] and sizes 1 MB, 4 MB and 3 MB adds 4 MB. Photos outside the list keep their current
     * flag. Clearing unsets every photo and leaves the total at 0.
     */
    private void updatePhotoGroupList(boolean isSelect) {
        mSelectCleanSize = 0;
        if (isSelect) {
            for (int i = 0; i < tempPhotoGroupList.size(); i++) {
                List<Integer> recommendIndexes = photoRecommendIndexList.get(i);
                List<SimilarPhoto> mTempList = tempPhotoGroupList.get(i).getPhotos();
                for (int j = 0; j < mTempList.size(); j++) {
                    SimilarPhoto similarPhoto = mTempList.get(j);
                    // A group with no entry in the map gets no photo selected.
                    if (recommendIndexes != null && recommendIndexes.contains(j)) {
                        similarPhoto.setSelected(true);
                        mSelectCleanSize += similarPhoto.getSize();
                    }
                }
            }
        } else {
            for (PhotoGroup photoGroup : tempPhotoGroupList) {
                List<SimilarPhoto> mTempList = photoGroup.getPhotos();
                for (SimilarPhoto similarPhoto : mTempList) {
                    similarPhoto.setSelected(false);
                }
            }
        }
        btnClean.setText(CleanerStringDecoder.decode("") + FileHelper.formatSize(mSelectCleanSize));
        // Rebinding makes every grid read the flags again and recount its group header.
        similarAdapter.notifyDataSetChanged();
    }

    /**
     * Asks for confirmation only when some bytes are selected; otherwise it shows a toast. The
     * statistics event is sent in both cases.
     */
    private void cleanSimilarPhoto() {
        if (mSelectCleanSize > 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_title_tip)
                    .setMessage(R.string.similar_photo_clean_tip)
                    .setPositiveButton(getString(R.string.action_clean), (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        // Switches the overlay to the cleaning message. startLoadingAnim also
                        // resets hasGoCleanResultAct, so this clean can open the result screen.
                        startLoadingAnim(getString(R.string.cleaning));
                        //最少播放动画四秒
                        ThreadHelper.postDelayed(() -> mCountDownFinish = true, 4000);
                        mPhotoRunnable = new SimilarPhotoTask(SimilarActivity.this, mHandler, CleanerStringDecoder.decode(""));
                        // The clean task reads the selected flags from the same group objects the
                        // grids changed.
                        mPhotoRunnable.setPhotoGroups(tempPhotoGroupList);
                        ThreadHelper.post(mPhotoRunnable);
                    })
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                        Tracker.onClick(dialog, which);
                        dialog.dismiss();
                    })
                    .create()
                    .show();
        } else {
            ToastUtils.showToast(SimilarActivity.this, CleanerStringDecoder.decode(""));
        }
        StatisticsReporter.onEvent(SimilarActivity.this, CleanerStringDecoder.decode(""));
    }

    private void loadCleanResultAd() {
        AdLoader2.INSTANCE.loadAd(getApplicationContext(), CleanerStringDecoder.decode(""));
    }

    /**
     * Opens the result screen with the deleted count and size that the clean task stored in its
     * static fields. If building the extras throws, the exception is ignored and the screen still
     * opens.
     */
    private void goCleanResult() {
        //跳转清理完成页
        Intent intent = new Intent(SimilarActivity.this, CleanResultActivity.class);
        try {
            intent.putExtra(CleanerStringDecoder.decode(""), 5);
            intent.putExtra(CleanerStringDecoder.decode(""),
                    String.format(getString(R.string.clean_result_size), SimilarPhotoTask.cleanedCount, SizeFormatter.formatSize(SimilarPhotoTask.cleanedSize)));
            intent.putExtra(CleanerStringDecoder.decode(""), getString(R.string.similar_photo_title));
        } catch (Exception ignore) {
        }
        // The request code brings control back to onActivityResult when the result screen closes.
        startActivityForResultSafely(this, intent, 12345);
    }

    /**
     * Called just before the result screen opens. The guard stops later frames from opening it
     * again, and both flags are cleared for a later clean.
     */
    private void resetState() {
        hasGoCleanResultAct = true;
        mCountDownFinish = false;
        mCleanFinish = false;
    }

    /**
     * Shows the loading overlay with desc and plays the animation in a loop. The listener runs on
     * every frame and does nothing until a clean has finished. Once the timer has also fired, it
     * opens the result screen, then one second later hides the overlay and shows the bottom bar
     * behind it.
     */
    private void startLoadingAnim(String desc) {
        hasGoCleanResultAct = false;
        LottieComposition load_photo_anim = LottieComposition.Factory.fromFileSync(SimilarActivity.this, CleanerStringDecoder.decode(""));
        loadPhotoAnimView.setComposition(load_photo_anim);
        loadPhotoAnimView.setRepeatCount(ValueAnimator.INFINITE);
        loadPhotoAnimView.addAnimatorUpdateListener(animation -> {
            if (hasGoCleanResultAct || !mCleanFinish) return;
            if (mCountDownFinish) {
                if(PackageUtils.isActivityGone(SimilarActivity.this)) return;
                resetState();
                goCleanResult();
                ThreadHelper.postDelayedOnMain(() -> {
                    if(PackageUtils.isActivityGone(SimilarActivity.this)) return;
                    loadSimilarPhotoLayout.setVisibility(View.GONE);
                    rlContent.setVisibility(View.VISIBLE);
                    loadPhotoAnimView.cancelAnimation();
                }, 1000);
            }
        });
        loadPhotoAnimView.playAnimation();
        rlContent.setVisibility(View.GONE);
        loadSimilarPhotoLayout.setVisibility(View.VISIBLE);
        descContent.setText(desc);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ActivityFinishEvent event) {
        if(PackageUtils.isActivityGone(SimilarActivity.this)) return;
        finish();
    }

    // 记录日志后启动 Activity 并等待结果
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent is ignored after the log entry.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Runs one scan or one clean, chosen by mode, and reports back only by posting a message to
     * the handler it was given.
     */
    static class SimilarPhotoTask implements Runnable {

        private List<PhotoGroup> similarGroups = new ArrayList<>();
        private List<PhotoGroup> photoGroups = new ArrayList<>();
        private Handler handler;
        private Context context;

        /**
         * Static, so the activity can read the last clean's count and size when it opens the
         * result screen.
         */
        public static int cleanedCount;
        public static long cleanedSize;

        public static final String MODE_SCAN = CleanerStringDecoder.decode("");
        public static final String MODE_CLEAN = CleanerStringDecoder.decode("");
        private String mode;

        public SimilarPhotoTask(Context context, Handler mHandler, String mode) {
            this.context = new WeakReference<>(context).get();
            this.handler = mHandler;
            this.mode = mode;
        }

        public void setPhotoGroups(List<PhotoGroup> photoGroups) {
            this.photoGroups = photoGroups;
        }

        @Override
        public void run() {
            // Scan: queries the images, groups similar ones, lets DuplicateUtils mark the groups,
            // keeps only the groups with more than one photo, and has markDuplicates fill the data
            // object sent to the handler.
            if (mode.equals(MODE_SCAN)) {
                List<SimilarPhoto> images = ImageQuery.queryImages(context);
                List<PhotoGroup> groups = PhotoHasher.groupSimilar(context, images);
                DuplicateUtils.markAllButLargest(groups);
                SimilarPhotoData similarPhotoData = new SimilarPhotoData();
                for (int i = 0; i < groups.size(); i++) {
                    // A photo with nothing similar to it forms a group of one, which is dropped.
                    // For example, groups of sizes 3, 1 and 2 leave two groups.
                    if (groups.get(i).getPhotos().size() > 1) {
                        similarGroups.add(groups.get(i));
                    }
                }
                DuplicateUtils.markDuplicates(similarPhotoData, similarGroups);
                Message scanMsg = new Message();
                scanMsg.what = PHOTO_HANDLE_MESSAGE_CODE;
                scanMsg.obj = similarPhotoData;
                handler.sendMessage(scanMsg);
            } else if (mode.equals(MODE_CLEAN)) {
                List<String> markedPaths = DuplicateUtils.collectMarkedPaths(photoGroups);
                // With no marked paths, nothing is deleted and no message is posted.
                if (markedPaths.size() == 0) {
                    return;
                }
                // The callback receives the removed paths and the deleted byte count. The groups
                // are filtered against those paths into cleanData, the static fields are set for
                // the result screen, and then the message is posted.
                DuplicateUtils.deleteFiles(markedPaths, context, (removedPaths, hasDeletedSize) -> {
                    SimilarPhotoData cleanData = new SimilarPhotoData();
                    DuplicateUtils.filterRemoved(removedPaths, photoGroups, cleanData);
                    cleanedCount = removedPaths.size();
                    cleanedSize = hasDeletedSize;
                    Message cleanMsg = new Message();
                    cleanMsg.what = PHOTO_CLEAN_MESSAGE_CODE;
                    cleanMsg.obj = cleanData;
                    handler.sendMessage(cleanMsg);
                });
            }
        }
    }
}
