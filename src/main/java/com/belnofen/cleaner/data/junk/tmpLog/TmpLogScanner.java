/*
 * Walks external storage on an IO thread to a fixed depth and sorts files by name suffix into two
 * TmpLogJunk groups. One group takes files matching the first suffix; the other takes files
 * matching either of two further suffixes. Each group is created on its first match and kept in a
 * field that is reset at the start of every scan. After the walk, each group with a positive size
 * is added to the shared items list and emitted, the second group first. Listeners receive the
 * items and the TMP_LOG completion on the main thread.
 */
package com.belnofen.cleaner.data.junk.tmpLog;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

public class TmpLogScanner extends JunkScanner {

    private static final String TAG = "";

    private TmpLogJunk logJunk;
    private TmpLogJunk otherLogJunk;

    public TmpLogScanner(Context context, List<JunkItem> items) {
        super(context, items);
    }

    public Disposable scan(List<JunkScanListener> listeners) {
        // Cleared before subscribing so a repeated scan does not carry over paths from the
        // previous run.
        logJunk = null;
        otherLogJunk = null;

        return Observable.<JunkItem>create(emitter -> {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                scanDirectory(file, 0);
            }

            // Only groups whose total size is positive are reported. This getSize call also caches
            // the total.
            if (otherLogJunk != null && otherLogJunk.getSize() > 0) {
                items.add(otherLogJunk);
                Log.d(TAG, CleanerStringDecoder.decode(""));
                emitter.onNext(otherLogJunk);
            }

            if (logJunk != null && logJunk.getSize() > 0) {
                items.add(logJunk);
                Log.d(TAG, CleanerStringDecoder.decode("") + logJunk.getSize());
                emitter.onNext(logJunk);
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
            DebugLog.debug(TAG, e.getMessage());
        }, () -> {
            if (finished && listeners != null && listeners.size() > 0) {
                for (JunkScanListener listener : listeners) {
                    listener.onScanComplete(JunkType.TMP_LOG);
                }
            }
        });
    }

    /**
     * deep is 0 for the storage root. Recursion happens only while deep < 4, so files are examined
     * down to depth 4 and the subdirectories there are ignored. For example, root/a/b/c/d/x is
     * checked, while root/a/b/c/d/e/x is not.
     */
    private void scanDirectory(File file, int deep) {
        if (file == null || !file.exists() || deep > 4) {
            return;
        }

        File[] children = file.listFiles();
        // Returns when listFiles gives null (the directory could not be listed) or no entries.
        if (children == null || children.length == 0) {
            return;
        }

        for (File child : children) {
            if (child.isFile()) {
                String name = child.getName();
                // The first suffix test wins, so a file that matches it never lands in the second
                // group.
                if (name.endsWith(CleanerStringDecoder.decode(""))) {
                    if (logJunk == null) {
                        logJunk = new TmpLogJunk(context, context.getString(R.string.tmplog), R.drawable.ic_log);
                    }
                    logJunk.addPath(child.getAbsolutePath());
                } else if (name.endsWith(CleanerStringDecoder.decode("")) || name.endsWith(CleanerStringDecoder.decode(""))) {
                    if (otherLogJunk == null) {
                        otherLogJunk = new TmpLogJunk(context, context.getString(R.string.otherlog), R.drawable.ic_other_log);
                    }
                    otherLogJunk.addPath(child.getAbsolutePath());
                }
            } else if (deep < 4) {
                scanDirectory(child, deep + 1);
            }
        }
    }

}
