/*
 * Runs the junk scan through the shared JunkManager and passes its callbacks to the attached view.
 * onStart either starts a fresh scan, collecting the seven category subscriptions in one
 * CompositeDisposable, or joins a scan already running by registering as a listener. Each found
 * item updates the size text. Each finished category is forwarded to the view, and when the
 * manager reports all scans done the view gets the total size.
 */
package com.belnofen.cleaner.ui.junkclean.junkscan;

import android.content.Context;

import androidx.annotation.NonNull;

import com.belnofen.cleaner.data.junk.JunkManager;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkType;

import io.reactivex.disposables.CompositeDisposable;

public class JunkScanPresenterImpl implements JunkScanPresenter, JunkScanListener {
    private JunkScanView view;
    /**
     * True only when this instance started the scan. A presenter that joined a running scan does
     * not add found items to the manager's total; it only reads it.
     */
    private boolean scanStarted = false;
    @NonNull
    private final CompositeDisposable disposables
            = new CompositeDisposable();
    private Context context;

    public JunkScanPresenterImpl(Context context) {
        this.context = context;
    }

    private void scanAppResidual() {
        disposables.add(JunkManager.getInstance(context).scanResidual());
    }

    private void scanMemoryJunk() {
        disposables.add(JunkManager.getInstance(context).scanMemory());
    }

    private void scanObsoleteApk() {
        disposables.add(JunkManager.getInstance(context).scanApk());
    }

    private void scanGalleryThumb() {
        disposables.add(JunkManager.getInstance(context).scanThumb());
    }

    private void scanAppCache() {
        disposables.add(JunkManager.getInstance(context).scanAppCache());
    }

    private void scanAdCache() {
        disposables.add(JunkManager.getInstance(context).scanAdCache());
    }

    private void scanTmpLog() {
        disposables.add(JunkManager.getInstance(context).scanTmpLog());
    }

    @Override
    public void release() {
        if (disposables != null) {
            disposables.dispose();
        }
        JunkManager.getInstance(context.getApplicationContext()).stopScanning();
    }

    @Override
    public void onItemFound(JunkItem item) {
        if (scanStarted){
            JunkManager.getInstance(context).updateTotalSize(item,true);
        }
        if (view != null) {
            final long totalJunkSize =
                    JunkManager.getInstance(context).getTotalSize();
            view.updateJunkSize(totalJunkSize);
        }
    }

    @Override
    public void detachView() {
        // A disposed CompositeDisposable disposes anything added to it later right away, so scans
        // launched after detaching are cancelled at once.
        disposables.dispose();
        view = null;
    }

    @Override
    public void onScanComplete(JunkType type) {
        if (view != null) {
            view.onScanComplete(type);
            // This check runs after the single category is forwarded, so the last row is marked
            // done before the all-complete call.
            if (JunkManager.getInstance(context).isAllScanDone()) {
                long totalJunkSize = JunkManager.getInstance(context).getTotalSize();
                view.onAllScanComplete(totalJunkSize);
            }
        }
    }

    @Override
    public void onStart() {
        if (!JunkManager.getInstance(context.getApplicationContext()).isScanning()) {
            scanStarted = true;
            // The manager is reset before this listener is added and the category scans are
            // launched, so callbacks from every category reach this presenter.
            JunkManager.getInstance(context.getApplicationContext()).reset();
            JunkManager.getInstance(context.getApplicationContext()).addListener(this);
            JunkManager.getInstance(context.getApplicationContext()).startScanning();
            scanMemoryJunk();
            scanAppCache();
            scanAppResidual();
            scanObsoleteApk();
            scanAdCache();
            scanTmpLog();
            scanGalleryThumb();
        } else {
            scanStarted = false;
            JunkManager.getInstance(context.getApplicationContext()).addListener(this);
        }
    }

    @Override
    public void attachView(JunkScanView view) {
        this.view = view;
    }
}
