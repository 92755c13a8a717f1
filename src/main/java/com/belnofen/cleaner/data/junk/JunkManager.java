/*
 * Coordinates a junk scan across seven scanners. Each scanner fills its own list, which this class
 * hands to it at construction and later reads for totals and cleaning. Callers call startScanning
 * and the scan methods, which pass the shared listener list to a scanner and return its
 * Disposable. isAllScanDone and isScanning poll the scanners' finished flags. calculateTotalSize
 * and updateTotalSize keep a byte total of checked items, cleanAll cleans checked items, and reset
 * clears everything for a fresh run.
 */
package com.belnofen.cleaner.data.junk;

import android.content.Context;

import com.belnofen.cleaner.data.junk.appcache.AppCacheScanner;
import com.belnofen.cleaner.data.junk.base.JunkItem;
import com.belnofen.cleaner.data.junk.base.JunkScanListener;
import com.belnofen.cleaner.data.junk.junkApk.ApkScanner;
import com.belnofen.cleaner.data.junk.residual.ResidualScanner;
import com.belnofen.cleaner.data.junk.adcache.AdCacheScanner;
import com.belnofen.cleaner.data.junk.thumb.GalleryThumbScanner;
import com.belnofen.cleaner.data.junk.tmpLog.TmpLogScanner;
import com.belnofen.cleaner.data.junk.memory.MemoryScanner;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JunkManager {

    private final List<JunkScanListener> listeners = new ArrayList<>();

    private Context context;

    private long totalSize = 0;

    private ApkScanner apkScanner;
    private AdCacheScanner adCacheScanner;
    private AppCacheScanner appCacheScanner;
    private ResidualScanner residualScanner;
    private GalleryThumbScanner thumbScanner;
    private TmpLogScanner tmpLogScanner;
    private MemoryScanner memoryScanner;

    private List<JunkItem> appCacheItems;
    private List<JunkItem> residualItems;
    private List<JunkItem> apkItems;
    private List<JunkItem> adCacheItems;
    private List<JunkItem> thumbItems;
    private List<JunkItem> tmpLogItems;
    private List<JunkItem> memoryItems;

    /**
     * getInstance sets this on every call, but the constructor reads it only once, when the holder
     * class first loads. So the scanners keep the application context from the first caller.
     */
    private static Context appContext;

    /**
     * The holder class loads lazily on first access to instance, so one JunkManager is created on
     * the first getInstance call.
     */
    private static class SingletonHolder {
        public static JunkManager instance = new JunkManager();
    }

    /**
     * startScanning sets this to true. stopScanning, reset and the finished checks below clear it.
     */
    private volatile boolean scanning = false;

    private JunkManager() {
        context = appContext;
        appCacheItems = new LinkedList<>();
        residualItems = new LinkedList<>();
        apkItems = new LinkedList<>();
        adCacheItems = new LinkedList<>();
        thumbItems = new LinkedList<>();
        tmpLogItems = new LinkedList<>();
        memoryItems = new LinkedList<>();

        // Each scanner gets the same list object that the getters return, so items it adds are
        // visible through this manager.
        appCacheScanner = new AppCacheScanner(context, appCacheItems);
        residualScanner = new ResidualScanner(context, residualItems);
        adCacheScanner = new AdCacheScanner(context, adCacheItems);
        apkScanner = new ApkScanner(context, apkItems);
        thumbScanner = new GalleryThumbScanner(context, thumbItems);
        tmpLogScanner = new TmpLogScanner(context, tmpLogItems);
        memoryScanner = new MemoryScanner(context, memoryItems);
    }

    public static JunkManager getInstance(Context context) {
        appContext = context.getApplicationContext();
        return SingletonHolder.instance;
    }

    /**
     * Listeners are shared with every scanner by reference through the scan methods. reset removes
     * them all, so they must be added again after each reset.
     */
    public void addListener(JunkScanListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void startScanning() {
        scanning = true;
    }

    public void cleanAll() {
        for (JunkItem item : appCacheItems) {
            cleanItem(item);
        }
        for (JunkItem item : residualItems) {
            cleanItem(item);
        }
        for (JunkItem item : apkItems) {
            cleanItem(item);
        }

        for (JunkItem item : adCacheItems) {
            cleanItem(item);
        }

        for (JunkItem item : thumbItems) {
            cleanItem(item);
        }

        for (JunkItem item : tmpLogItems) {
            cleanItem(item);
        }
        for (JunkItem item : memoryItems) {
            cleanItem(item);
        }
    }

    /**
     * Skips unchecked items, so deselected items are kept.
     */
    public void cleanItem(JunkItem item) {
        if (item.isChecked()) {
            item.clean();
        }
    }

    /**
     * Adds up the sizes of checked items in all seven lists into a local variable, then replaces
     * totalSize. For example, checked items of 100 and 250 bytes plus an unchecked one of 50 give
     * 350. If an exception occurs part way through, it is swallowed and the partial sum is stored.
     */
    public void calculateTotalSize() {
        long tmpSize = 0;
        try {
            for (JunkItem item : appCacheItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }
            for (JunkItem item : residualItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }
            for (JunkItem item : apkItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }

            for (JunkItem item : adCacheItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }

            for (JunkItem item : thumbItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }
            for (JunkItem item : tmpLogItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }
            for (JunkItem item : memoryItems) {
                if (item.isChecked())
                    tmpSize += item.getSize();
            }
        } catch (Exception e) {
        }

        totalSize = tmpSize;
    }

    public List<JunkItem> getAdCacheItems() {
        return adCacheItems;
    }

    public List<JunkItem> getAppCacheItems() {
        return appCacheItems;
    }

    public List<JunkItem> getMemoryItems() {
        return memoryItems;
    }

    public List<JunkItem> getApkItems() {
        return apkItems;
    }

    public List<JunkItem> getResidualItems() {
        return residualItems;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public List<JunkItem> getThumbItems() {
        return thumbItems;
    }

    public List<JunkItem> getTmpLogItems() {
        return tmpLogItems;
    }

    /**
     * True only when all seven scanners report finished. In that case it also clears the scanning
     * flag.
     */
    public boolean isAllScanDone() {
        boolean allDone = adCacheScanner.isFinished() &&
                appCacheScanner.isFinished() &&
                residualScanner.isFinished() &&
                thumbScanner.isFinished() &&
                apkScanner.isFinished() &&
                tmpLogScanner.isFinished()&&
                memoryScanner.isFinished();
        if (allDone) {
            scanning = false;
        }
        return allDone;
    }

    /**
     * Clears the flag once every scanner is finished, then returns it. So it reports false before
     * startScanning and again after completion.
     */
    public boolean isScanning() {
        boolean allDone = adCacheScanner.isFinished() &&
                appCacheScanner.isFinished() &&
                residualScanner.isFinished() &&
                thumbScanner.isFinished() &&
                apkScanner.isFinished() &&
                tmpLogScanner.isFinished()&&
                memoryScanner.isFinished();
        if (allDone) {
            scanning = false;
        }
        return scanning;
    }

    /**
     * Clears the lists in place rather than replacing them, because each scanner keeps its own
     * reference to its list.
     */
    public void reset() {
        appCacheScanner.reset();
        residualScanner.reset();
        apkScanner.reset();
        adCacheScanner.reset();
        tmpLogScanner.reset();
        thumbScanner.reset();
        memoryScanner.reset();

        appCacheItems.clear();
        residualItems.clear();
        apkItems.clear();
        adCacheItems.clear();
        thumbItems.clear();
        tmpLogItems.clear();
        listeners.clear();
        memoryItems.clear();

        totalSize = 0;

        scanning = false;
    }

    public Disposable scanAdCache() {
        return adCacheScanner.scan(listeners);
    }

    public Disposable scanAppCache() {
        return appCacheScanner.scan(listeners);
    }

    public Disposable scanApk() {
        return apkScanner.scan(listeners);
    }
    
    public Disposable scanMemory() {return memoryScanner.scan(listeners);}

    public Disposable scanResidual() {
        return residualScanner.scan(listeners);
    }

    public Disposable scanThumb() {
        return thumbScanner.scan(listeners);
    }

    public Disposable scanTmpLog() {
        return tmpLogScanner.scan(listeners);
    }

    public void stopScanning() {
        scanning = false;
    }

    /**
     * Adjusts the total by one item's size when that item is checked or unchecked, locking on the
     * class while it does so. For example, a total of 350 with a 50-byte item added becomes 400,
     * and removing that item again gives 350.
     */
    public void updateTotalSize(JunkItem item, boolean added) {
        synchronized (JunkManager.class) {
            if (added) {
                totalSize += item.getSize();
            } else {
                totalSize -= item.getSize();
            }
        }
    }
}
