/*
 * Checks for a single gallery-thumbnail folder under external storage on an IO thread and reports
 * the result to listeners on the main thread. If the folder exists and holds data, a
 * GalleryThumbJunk for it is appended to the shared items list and emitted. After that the scanner
 * sets finished and completes the stream, which sends onScanComplete for GALLERY_THUMB to every
 * listener.
 */
package com.belnofen.cleaner.data.junk.thumb;

import android.content.Context;
import android.os.Environment;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.FileUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class GalleryThumbScanner extends JunkScanner {

    private static final String TAG = "";

    public GalleryThumbScanner(Context context, List<JunkItem> items) {
        super(context, items);
    }

    /**
     * Returns the subscription so the caller can dispose it; once disposed, no listener callbacks
     * are delivered.
     */
    public Disposable scan(List<JunkScanListener> listeners) {
        return Observable.<JunkItem>create(emitter -> {
            File file = new File(Environment.getExternalStorageDirectory(), CleanerStringDecoder.decode(""));
            // The folder size must be above zero, so an empty folder produces no item.
            if (file.exists() && FileUtils.getFolderSize(file) > 0) {
                GalleryThumbJunk junk = new GalleryThumbJunk(context, CleanerStringDecoder.decode(""), file.getAbsolutePath());
                // The item is added to the shared list on the IO thread, before listeners hear
                // about it on the main thread.
                items.add(junk);
                emitter.onNext(junk);
            }
            finished = true;
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(item -> {
            if (listeners != null && listeners.size() > 0) {
                for (JunkScanListener listener : listeners) {
                    listener.onItemFound(item);
                }
            }
        }, e -> {
            // Errors are only logged. An Rx stream that errors never completes, so onScanComplete
            // is not sent in that case.
            DebugLog.debug(TAG, e.getMessage());
        }, () -> {
            if (finished && listeners != null && listeners.size() > 0) {
                for (JunkScanListener listener : listeners) {
                    listener.onScanComplete(JunkType.GALLERY_THUMB);
                }
            }
        });
    }

}
