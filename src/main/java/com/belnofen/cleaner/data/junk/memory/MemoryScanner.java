/*
 * Produces one memory item per scan, sized from the system's available memory, and reports it
 * through the same listener flow as the other scanners. The work runs on an io thread, where the
 * item is added to the shared list. Listeners then receive onItemFound, followed by onScanComplete
 * with MEMORY_JUNK, on the Android main thread.
 */
package com.belnofen.cleaner.data.junk.memory;

import android.app.ActivityManager;
import android.content.Context;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MemoryScanner extends JunkScanner {

    private static final String TAG = "f";

    public MemoryScanner(Context context, List<JunkItem> list) {
        super(context, list);
    }

    // Estimates the reclaimable memory as three quarters of the currently available memory
    private long getAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = RunningAppScanner.INSTANCE.getMemoryInfo();
        if (memoryInfo != null) {
            // For example, an availMem of 4,000,000,000 bytes gives 3,000,000,000; missing memory
            // info gives 0.
            return (long) ((double) memoryInfo.availMem * 0.75d);
        }
        return 0;
    }

    public Disposable scan(List<JunkScanListener> scanListeners) {
        return Observable.<JunkItem>create(emitter -> {
            // The label comes from a string resource and the size from getAvailableMemory,
            // computed when the scan runs rather than at construction.
            MemoryJunk memoryJunk = new MemoryJunk(context.getString(R.string.memory_junk), getAvailableMemory());
            items.add(memoryJunk);
            emitter.onNext(memoryJunk);
            // finished is set before onComplete so that the completion handler notifies listeners.
            finished = true;
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(junkItem -> {
            if (scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onItemFound(junkItem);
                }
            }
        }, throwable -> {
            DebugLog.debug(TAG, throwable.getMessage());
        }, () -> {
            if (finished && scanListeners != null && scanListeners.size() > 0) {
                for (JunkScanListener scanListener : scanListeners) {
                    scanListener.onScanComplete(JunkType.MEMORY_JUNK);
                }
            }
        });
    }
}
