/*
 * Callback that reports scan progress as a number plus a line of text.
 */
package com.belnofen.cleaner.vip.autosecurity.manager;

public interface ScanProgressListener {
    //更新扫描进度
    void updateProgressInfo(int progress, String content);
}
