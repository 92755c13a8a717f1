package com.belnofen.cleaner.ui.junkclean.junkscan;

import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.ui.base.BaseView;

public interface JunkScanView extends BaseView {
    void updateJunkSize(long size);

    /**
     * @param type JunkType
     * @desc when one scan complete,this method will invoked
     */
    void onScanComplete(JunkType type);

    /**
     * @desc when all scan complete,this method will invoked
     */
    void onAllScanComplete(long totalJunkSize);
}
