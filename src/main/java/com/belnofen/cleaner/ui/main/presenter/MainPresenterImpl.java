package com.belnofen.cleaner.ui.main.presenter;

import android.content.Context;

import com.belnofen.cleaner.data.junk.JunkManager;
import com.belnofen.cleaner.ui.main.contract.MainPresenter;
import com.belnofen.cleaner.ui.main.contract.MainView;
import com.belnofen.cleaner.ui.main.model.HomeStatusUpdater;

public class MainPresenterImpl implements MainPresenter {

    private final Context mContext;
    private MainView mView;

    public MainPresenterImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void attachView(MainView view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    // Starts a junk scan unless one is running
    @Override
    public void scanJunk() {
        JunkManager junkManager = JunkManager.getInstance(mContext);
        if (!junkManager.isScanning()) {
            junkManager.startScanning();
        }
    }

    // Works out today's home status from the feature flags
    @Override
    public void checkStatus() {
        HomeStatusUpdater.INSTANCE.update();
    }

    @Override
    public void updateStatusInfo() {
        if (mView != null) {
            mView.updateStatusInfo();
            mView.updateCheckJunkInfo(JunkManager.getInstance(mContext).getTotalSize());
        }
    }
}
