/*
 * Finds per-app cache junk from two sources and merges them. The external source walks the folders
 * beside this app's external cache folder. The database source loads stored cache patterns for the
 * installed packages. scan chains them with the external source first and runs them on an IO
 * thread. On the main thread it adds each item to the shared items list unless its name is already
 * there, then notifies the listeners. Completion or error ends with onScanComplete(APP_CACHE).
 */
package com.belnofen.cleaner.data.junk.appcache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.JunkDatabaseHelper;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.base.JunkScanner;
import com.belnofen.cleaner.data.junk.base.JunkType;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.log.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AppCacheScanner extends JunkScanner {
    private static final String tag = "";
    public AppCacheScanner(Context c, List<JunkItem> items){
        super(c, items);
        new LinkedList<>();
    }

    /**
     * Cuts the external cache path just before this app's package name, so "/a/b/pkg/cache" with
     * package "pkg" yields "/a/b/". Returns "" when there is no external cache folder.
     */
    public static String getStorageRoot(Context c){
        File externalCacheDir = c.getExternalCacheDir();
        String path = null;
        if (externalCacheDir != null) {
            path = externalCacheDir.getAbsolutePath();
        }
        if (TextUtils.isEmpty(path)){
            return "";
        }else{
            return path.substring(0, path.indexOf(c.getPackageName()));
        }
    }

    /**
     * Checks the shared items list, so packages found by an earlier scan are not offered again.
     */
    private boolean containsPackage(String packageName){
        for (JunkItem i:items){
            if (i instanceof AppCacheJunk){
                if (((AppCacheJunk) i).packageName.equals(packageName)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Rejects this app, ten fixed name prefixes, one exact name, and any package already in items.
     */
    private boolean isScannable(PackageInfo pi) {
        return !pi.packageName.equals(context.getPackageName())
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.equals(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode(""))
                && !pi.packageName.startsWith(CleanerStringDecoder.decode("")) && !containsPackage(pi.packageName);
    }

    private List<String> collectPackageNames() {
        List<String> packageNames = new ArrayList<>();
        for (PackageInfo packageInfo : PackageUtils.getInstalledPackages(context)) {
            if (isScannable(packageInfo)) {
                packageNames.add(packageInfo.packageName);
            }
        }
        return packageNames;
    }

    // Looks for cache folders of other apps next to this app's external cache folder.
    private Observable<JunkItem> createExternalSource(){
        // Null below Android M; scan then runs the database source alone.
        if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return null;
        }
        if (context == null){
            return null;
        }

        // Built on the thread that calls scan, while the source is created, not inside the IO
        // subscription.
        final List<String> packageNames = collectPackageNames();

        return Observable.create(new ObservableOnSubscribe<JunkItem>() {
            @Override
            public void subscribe(ObservableEmitter<JunkItem> e) throws Exception {
                String rootPath = getStorageRoot(context);
                File storageRoot = new File(rootPath);
                File[] files = storageRoot.listFiles();
                if (files != null && files.length > 0){
                    for (File file:files){
                        // This app's own folder is skipped.
                        if (file.getAbsolutePath().contains(context.getPackageName())){
                            continue;
                        }
                        File targetFile = new File(file, CleanerStringDecoder.decode(""));
                        // Only a fixed subfolder that exists and holds at least one entry counts.
                        if (targetFile.exists() && targetFile.listFiles()!=null && targetFile.listFiles().length>0) {
                            String filePath = targetFile.getAbsolutePath();
                            // The package name is the text from a fixed offset past the first
                            // marker up to the last occurrence of a second marker. It must appear
                            // in the scannable list built above.
                            String pkgName = filePath.substring(filePath.indexOf(CleanerStringDecoder.decode("")) + 6, filePath.lastIndexOf(CleanerStringDecoder.decode("")));
                            if (packageNames.contains(pkgName)){
                                String pkgLabel = PackageUtils.getAppLabel(pkgName, context.getPackageManager());
                                // Removable, so checked by default; no fallback search, so only
                                // the exact pattern path is used.
                                AppCacheJunk cacheJunk = new AppCacheJunk(context, pkgName, pkgLabel, true, false);
                                // getApplicationInfo throws for an unknown package, which ends the
                                // whole stream through the error handler.
                                cacheJunk.setAppInfo(context.getPackageManager().getApplicationInfo(cacheJunk.packageName, 0));
                                cacheJunk.patterns.add(CleanerStringDecoder.decode("") + pkgName + CleanerStringDecoder.decode(""));
                                e.onNext(cacheJunk);
                            }
                        }
                    }
                }
                e.onComplete();
            }
        });
    }

    /**
     * Loads stored cache entries keyed by package name, then walks the installed packages and
     * emits each matching entry whose size is positive, with its app info attached.
     */
    private Observable<JunkItem> createPackageSource(){
        return Observable.create(new ObservableOnSubscribe<JunkItem>() {
            @Override
            public void subscribe(ObservableEmitter<JunkItem> e) throws Exception {
                //local
                List<PackageInfo> localPackages = PackageUtils.getInstalledPackages(context);
                JunkDatabaseHelper dbh = new JunkDatabaseHelper(context);
                Map<String, AppCacheJunk> localMaps = dbh.loadAppCaches(localPackages);

                AppCacheJunk cacheJunk;
                for (PackageInfo packageInfo:localPackages) {
                        // A null map means nothing is stored, so no package yields an item.
                        cacheJunk = localMaps == null ? null : localMaps.get(packageInfo.packageName);
                    if (cacheJunk != null) {
                        if (cacheJunk.getSize()>0){
                            try{
                                if (context.getPackageManager() != null) {
                                    cacheJunk.setAppInfo(context.getPackageManager().getApplicationInfo(cacheJunk.packageName, 0));
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            if (cacheJunk.getSize()>0) {
                                e.onNext(cacheJunk);
                            }
                        }
                    }
                }
                // finished is set only by this source. It is last in the chain, so the completion
                // check passes only after both sources have run.
                finished=true;
                e.onComplete();
            }
        });
    }
    /**
     * Deduplicates by display name, not by package, and drops items whose size is not positive. An
     * app found by both sources is therefore listed once, though listeners still hear of both
     * items.
     */
    private void addIfUnique(JunkItem item){
        if (item.getSize()<=0){
            return;
        }
        for (JunkItem i: items){
            if (TextUtils.equals(item.getName(), i.getName())){
                return;
            }
        }
        items.add(item);
    }

    public Disposable scan (final List<JunkScanListener> listeners){
        // Observable.concat subscribes to the sources one after another, so the order they are
        // added here is the order of discovery.
        List<Observable<JunkItem>> allSources = new LinkedList<>();
        Observable<JunkItem> external = createExternalSource();
        if (external != null){
            allSources.add(external);
        }
        allSources.add(createPackageSource());
        // Start time for measuring the scan's length in whole seconds when it completes.
        final Date beginTime = new Date();
        return Observable.concat(allSources).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<JunkItem>() {
            @Override
            public void accept(JunkItem item) throws Exception {
                // The shared list is changed here on the main thread, while containsPackage reads
                // it on the thread that called scan.
                addIfUnique(item);
                if (listeners != null && listeners.size() > 0) {
                    for (JunkScanListener listener : listeners) {
                        listener.onItemFound(item);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                DebugLog.debug(tag, throwable.getMessage());
                // a failed scan ends too: the screen waits for every scanner to end
                finished=true;
                for (JunkScanListener listener : listeners) {
                    listener.onScanComplete(JunkType.APP_CACHE);
                }
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                if (finished) {
                    Date endTime = new Date();
                    // Integer division truncates, so 2500 ms gives 2.
                    long time = (endTime.getTime()-beginTime.getTime())/1000;
                    String timeStr = CleanerStringDecoder.decode("") + time + CleanerStringDecoder.decode("");
                    if (listeners != null && listeners.size() > 0) {
                        for (JunkScanListener listener : listeners) {
                            listener.onScanComplete(JunkType.APP_CACHE);
                        }
                    }
                }
            }
        });
    }
}
