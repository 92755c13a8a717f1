/*
 * Loads path-to-title pairs from the junk database on an IO thread and builds one item per pair.
 * Each item with a positive size goes into the shared items list and is then handed to the
 * listeners on the main thread. Normal completion and errors both end with
 * onScanComplete(AD_CACHE), so waiting screens are released either way.
 */
package com.belnofen.cleaner.data.junk.adcache;

import android.content.Context;

import com.belnofen.cleaner.data.db.JunkDatabaseHelper;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AdCacheScanner extends JunkScanner {
    private static final String tag = "f";
    public AdCacheScanner(Context c, List<JunkItem> items){
       super(c, items);
    }
    /**
     * The returned Disposable is the caller's handle to stop delivery; disposing it drops the
     * remaining callbacks.
     */
    public Disposable scan (final List<JunkScanListener> listeners){
        return Observable.create(new ObservableOnSubscribe<JunkItem>() {
            @Override
            public void subscribe(ObservableEmitter<JunkItem> e) throws Exception {
                JunkDatabaseHelper helper = new JunkDatabaseHelper(context);
                try {
                    Map<String, String> allKeyValues = helper.loadKeyValues();
                    // Each key is a folder path and its value the title shown for it.
                    for(String key: allKeyValues.keySet()){
                        // The per-entry try lets one bad entry be skipped without ending the loop
                        // over the rest.
                        try {
                            AdCacheJunk aj = new AdCacheJunk(context, allKeyValues.get(key), key);
                            // getSize measures the folder here, on the IO thread, and caches the
                            // positive total, so later calls on the main thread return without
                            // walking the folder again.
                            if (aj.getSize()>0){
                                // The item joins the shared list on the IO thread, before the
                                // matching onItemFound runs on the main thread.
                                items.add(aj);
                                e.onNext(aj);
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                }catch (Exception ignore){
                }
                // Set after the outer catch, so a failed database load still reaches onComplete
                // and the listeners still get their completion call.
                finished=true;
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JunkItem>() {
                    @Override
                    public void accept(JunkItem item) throws Exception {
                        if (listeners != null && listeners.size() > 0) {
                            for (JunkScanListener listener : listeners) {
                                listener.onItemFound(item);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.debug(tag,throwable.getMessage());
                        // a failed scan ends too: the screen waits for every scanner to end
                        finished=true;
                        for (JunkScanListener listener : listeners) {
                            listener.onScanComplete(JunkType.AD_CACHE);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // finished is already true here, because the emitter set it just before
                        // onComplete.
                        if (finished&&listeners != null && listeners.size() > 0) {
                            for (JunkScanListener listener : listeners) {
                                listener.onScanComplete(JunkType.AD_CACHE);
                            }
                        }
                    }
                });
    }
}
