/*
 * Builds the grouped junk list from JunkManager's scan results and drives the clean flow for the
 * scan result view. The constructor takes a snapshot of seven junk categories as groups and skips
 * any that are empty. Selection changes recompute the total, then update the button and the size
 * header through the view. startClean updates preferences and home status and asks the view to
 * animate. It then cleans on an io thread, waits on a one-shot latch for finishWait or 3 seconds,
 * and posts the split size back to showCleanResult on the main thread.
 */
package com.belnofen.cleaner.ui.junkclean.junkscanresult;

import android.content.Context;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.JunkManager;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.junkclean.item.MultiCheckJunkScanResultItem;
import com.belnofen.cleaner.ui.junkclean.model.CleanViewModel;
import com.belnofen.cleaner.ui.main.model.HomeStatusUpdater;
import com.belnofen.cleaner.utils.NotificationHelper;
import com.belnofen.cleaner.utils.SizeFormatter;
import com.belnofen.cleaner.utils.TimedPrefs;
import com.belnofen.cleaner.utils.log.DebugLog;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class JunkScanPresenterImpl implements JunkScanPresenter {
  private static final String logTag = "";
  private final CompositeDisposable disposables = new CompositeDisposable();
  private Context context;
  private List<MultiCheckJunkScanResultItem> mList;
  /**
   * One-shot gate between the view's animation timer and the background clean; finishWait releases
   * it, and once it reaches zero every later await returns at once.
   */
  private CountDownLatch mTimeCounter;
  private JunkScanView mView;

  public JunkScanPresenterImpl(Context context) {
    this.context = context;
    mTimeCounter = new CountDownLatch(1);
    // Groups are built in the constructor, so the list reflects JunkManager's state when the
    // presenter is created, not any later scan.
    loadJunkItems();
  }

  /**
   * Adds one group per category in fixed order: app cache, uninstall residue, ads, APKs,
   * thumbnails, temp logs, running memory; a category with no items gets no group, so the list may
   * end up empty.
   */
  private void loadJunkItems() {
    mList = new LinkedList();
    String appCacheTitle = context.getString(R.string.app_cache);
    // Each category list is copied into a new ArrayList, so the group holds its own list object
    // rather than JunkManager's.
    List<JunkItem> items = new ArrayList(JunkManager.getInstance(context).getAppCacheItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(appCacheTitle, items));
    String title = context.getString(R.string.junk_uninstall);
    items = new ArrayList(JunkManager.getInstance(context).getResidualItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
    title = context.getString(R.string.junk_ad);
    items = new ArrayList(JunkManager.getInstance(context).getAdCacheItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
    title = context.getString(R.string.junk_apk);
    items = new ArrayList(JunkManager.getInstance(context).getApkItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
    title = context.getString(R.string.junk_thumb);
    items = new ArrayList(JunkManager.getInstance(context).getThumbItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
    title = context.getString(R.string.temp_log);
    items = new ArrayList(JunkManager.getInstance(context).getTmpLogItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
    title = context.getString(R.string.running_memory);
    items = new ArrayList(JunkManager.getInstance(context).getMemoryItems());
    if (items.size() > 0)
      mList.add(new MultiCheckJunkScanResultItem(title, items));
  }

  public void attachView(JunkScanView view) {
    mView = view;
  }

  public void detachView() {
    // Disposing cancels a pending clean subscription so no result reaches a detached view; a
    // disposed CompositeDisposable also disposes anything added afterwards.
    disposables.dispose();
    mView = null;
  }

  public void finishWait() {
    // Called from the view's 3-second timer; unblocks the background wait in startClean.
    mTimeCounter.countDown();
  }

  public List<MultiCheckJunkScanResultItem> getJunkGroups() {
    return mList;
  }

  /**
   * Recomputes the selected total in JunkManager, then splits it into a number and unit pair that
   * the view shows on the button and header; the button is enabled only when the total is above
   * zero, so a total of 0 disables it.
   */
  public void onSelectItemChanged() {
    JunkManager.getInstance(context).calculateTotalSize();
    long totalSize = JunkManager.getInstance(context).getTotalSize();
    String[] junkSizeUnit = SizeFormatter.splitSize(totalSize);
    Log.d(logTag, CleanerStringDecoder.decode("") + junkSizeUnit[0] + junkSizeUnit[1]);
    if (totalSize > 0L) {
      mView.setCleanBtnEnabled(true, junkSizeUnit);
    } else {
      mView.setCleanBtnEnabled(false, junkSizeUnit);
    }
    mView.updateSizeInfo(junkSizeUnit);
  }

  public void onStart() {}

  public void showCleanResult(String[] junkSizeUnit) {
    mView.gotoCleanResult(junkSizeUnit);
  }

  /**
   * The total is read before cleanAll runs, so the reported and accumulated size is what was
   * selected, and the view's animation starts before the background work so its timer can release
   * the latch.
   */
  public void startClean() {

        AppPreferences.getInstance().markJunkCleanTime();
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(CleanerStringDecoder.decode(""));

        // The first clean sets feature C; any clean after C is already set sets feature F instead.
        if(TimedPrefs.isFeatureC()) {
            TimedPrefs.setFeatureF(true);
        } else {
            TimedPrefs.setFeatureC(true);
        }

        HomeStatusUpdater.INSTANCE.update();

    mView.disableCleanBtn();
      StatisticsReporter.onDefaultEvent(context);
    long totalSize = JunkManager.getInstance(context).getTotalSize();
    mView.showCleanAnim(totalSize);
    disposables.add(
            Observable.create(emitter -> {
              // Runs on an io thread; cleaning and the preference update finish before the wait,
              // so the wait only covers the remaining animation time.
              JunkManager.getInstance(context).cleanAll();
              String[] junkSizeUnit = SizeFormatter.splitSize(totalSize);
              // Adds this clean's size to the stored lifetime total, e.g. 50 MB cleaned on top of
              // 200 MB stored gives 250 MB.
              AppPreferences.getInstance().setTotalCleanedSize(totalSize + AppPreferences.getInstance().getTotalCleanedSize());
              // Wait until the clean animation is done, at most 3 seconds
              mTimeCounter.await(3L, TimeUnit.SECONDS);
              // Emits one value and never completes; the subscriber hands it to showCleanResult on
              // the main thread, and an exception from cleaning or an interrupted await goes to
              // the debug log instead.
              emitter.onNext(junkSizeUnit);
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    junkSizeUnit -> showCleanResult((String[])junkSizeUnit),
                    t -> DebugLog.error(logTag, t.getLocalizedMessage())
            )
    );
    // Runs right after subscribing, so the notification appears while cleaning may still be in
    // progress on the io thread.
    NotificationHelper.showNotification(context);
  }
}
