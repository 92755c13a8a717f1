/*
 * Keeps an in-memory list of notification records that mirrors the LitePal table and tells
 * registered listeners when records are added, updated, removed or reloaded. One instance is
 * created lazily through a holder class, and the constructor reads the static context field, so
 * getInstance(Context) must run before anything else touches InstanceHolder. loadNotifications
 * fills or replaces the list from the database on a background query, keeps the pendingIntent
 * values that exist only in memory, and sorts the list newest first. syncInstalledApps works apart
 * from the list: it reconciles the apps stored by NotificationAppRepository with the activities
 * the package manager resolves for an intent.
 */
package com.belnofen.cleaner.data.notificationcleaner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppRepository;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationInfo;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

public class NotificationRepository {
    public static final String TAG = "";
    /**
     * Overwritten with the application context on every getInstance call, but read only once, by
     * the constructor, so later calls do not change appContext of the existing instance.
     */
    private static Context context;
    private ArrayList<ChangeListener> changeListeners;
    /**
     * LinkedList shared with callers through getNotifications; it is re-sorted newest first after
     * a load or an update, while addNotification appends without sorting.
     */
    private List<NotificationInfo> notifications;
    private PackageManager packageManager;
    private ArrayList<DataLoadedListener> dataLoadedListeners;
    private ArrayList<RemovedListener> removedListeners;
    /**
     * Orders records by descending post time and is used for every sort of the list.
     */
    private Comparator<NotificationInfo> postTimeComparator;
    private Context appContext;

    /**
     * Runs only from InstanceHolder's class initialization, after getInstance has stored the
     * context.
     */
    private NotificationRepository() {
        this.appContext = NotificationRepository.context;
        initCollections();
    }

    private void initCollections() {
        notifications = new LinkedList<>();
        changeListeners = new ArrayList<>();
        dataLoadedListeners = new ArrayList<>();
        removedListeners = new ArrayList<>();

        // Larger post time sorts first: with postTimes 2000 and 1000 the comparator returns -1, so
        // the 2000 record comes ahead; equal times return 0 and keep their relative order under
        // Collections.sort.
        postTimeComparator = (lhs, rhs) -> {
            if (lhs.getPostTime() > rhs.getPostTime()) {
                return -1;
            } else if (lhs.getPostTime() < rhs.getPostTime()) {
                return 1;
            }
            return 0;
        };
    }

    /**
     * Storing the application context rather than the caller's context keeps no activity alive;
     * the JVM initializes InstanceHolder once, on first use, so the same instance is returned
     * every time.
     */
    public static NotificationRepository getInstance(Context context) {
        NotificationRepository.context = context.getApplicationContext();
        return InstanceHolder.INSTANCE;
    }

    /**
     * For each record already in memory, finds the loaded record with the same id and target
     * package and gives it the in-memory pendingIntent, so a reload does not drop intents held
     * only in memory; the first match wins.
     */
    private void mergePendingIntents(List<NotificationInfo> loadedNotifications) {
        for (NotificationInfo n : this.notifications) {
            for (NotificationInfo nn : loadedNotifications) {
                if (n.getId() == nn.getId() && n.getTargetPackage().equals(nn.getTargetPackage())) {
                    nn.pendingIntent = n.pendingIntent;
                    break;
                }
            }
        }
        // Clearing and refilling the same list object keeps references that callers got from
        // getNotifications valid.
        this.notifications.clear();
        this.notifications.addAll(loadedNotifications);
    }

    /**
     * Null listener entries are skipped; listeners run while the list lock is held, so a listener
     * that registers or unregisters from another thread waits until the loop ends.
     */
    private void notifyChanged(NotificationInfo info) {
        synchronized (changeListeners) {
            for (ChangeListener l : changeListeners) {
                if (l != null) {
                    l.onChanged(info);
                }
            }
        }
    }

    /**
     * Called after the list has been filled and sorted, so listeners see the final order.
     */
    private void notifyDataLoaded() {
        synchronized (dataLoadedListeners) {
            for (DataLoadedListener l : dataLoadedListeners) {
                l.onDataLoaded();
            }
        }
    }

    private void notifyRemoved(NotificationInfo info) {
        synchronized (removedListeners) {
            for (RemovedListener l : removedListeners) {
                if (l != null) {
                    l.onRemoved(info);
                }
            }
        }
    }

    public void addDataLoadedListener(DataLoadedListener l) {
        synchronized (dataLoadedListeners) {
            dataLoadedListeners.add(l);
        }
    }

    /**
     * Appends to the end of the list without checking for an existing id and without re-sorting,
     * then persists with saveOrUpdate and notifies change listeners.
     */
    public void addNotification(NotificationInfo notification) {
        DebugLog.error(TAG, CleanerStringDecoder.decode(""));
        synchronized (notifications) {
            notifications.add(notification);
        }
        notification.saveOrUpdate();
        notifyChanged(notification);
    }

    public void addChangeListener(ChangeListener l) {
        synchronized (changeListeners) {
            changeListeners.add(l);
        }
    }

    public void addRemovedListener(RemovedListener l) {
        synchronized (removedListeners) {
            removedListeners.add(l);
        }
    }

    /**
     * Returns the live list itself, so callers see every later change made here.
     */
    public List<NotificationInfo> getNotifications() {
        return notifications;
    }

    /**
     * On the first run (apps-saved flag false) it saves every resolved app and sets the flag. On
     * later runs it compares package names: resolved packages missing from the store are inserted,
     * and stored packages no longer resolved are deleted. Example: stored {a, b}, resolved {b, c}
     * inserts c and deletes a. Any other exception is caught and logged at debug level.
     */
    public void syncInstalledApps() {
        try {
            packageManager = this.appContext.getPackageManager();
            List<ResolveInfo> resolveInfoList = null;
            NotificationAppRepository notificationAppRepository = new NotificationAppRepository(this.appContext);
            boolean appsSaved = AppPreferences.getInstance().isNotificationAppsSaved();
            if (packageManager != null) {
                Intent test = new Intent(CleanerStringDecoder.decode(""), null);
                test.addCategory(CleanerStringDecoder.decode(""));
                try {
                    // A failed query is logged and leaves resolveInfoList null; the branches below
                    // check for null before using it.
                    resolveInfoList = packageManager.queryIntentActivities(test, 0);
                } catch (Exception er) {
                    DebugLog.error(TAG, CleanerStringDecoder.decode("") + er.toString());
                }
                if (appsSaved) {
                    List<ResolveInfo> newApps = new ArrayList<>();
                    List<NotificationAppInfo> savedApps = notificationAppRepository.findAllSorted();
                    if (resolveInfoList != null && resolveInfoList.size() > 0) {
                        for (ResolveInfo ri : resolveInfoList) {
                            newApps.add(ri);
                        }
                    }
                    if (savedApps != null) {
                        List<ResolveInfo> toInsert = new ArrayList<>();
                        // Keyed by package name, so lookups during the diff take constant time;
                        // two saved entries with the same package name leave only the last one in
                        // the map.
                        Map<String, NotificationAppInfo> savedAppsMap = new HashMap<>();
                        if (savedApps.size() > 0) {
                            for (NotificationAppInfo sai : savedApps) {
                                savedAppsMap.put(sai.getPackageName(), sai);
                            }
                        }
                        if (newApps.size() > 0) {
                            for (ResolveInfo resolveInfo : newApps) {
                                // A resolved app counts as new only when its package name is
                                // absent from the store.
                                if (!savedAppsMap.containsKey(resolveInfo.activityInfo.packageName))
                                    toInsert.add(resolveInfo);
                            }
                        }
                        if (toInsert.size() > 0) {
                            try {
                                // saveApps can throw NameNotFoundException; it is logged and the
                                // removal pass below still runs.
                                notificationAppRepository.saveApps(toInsert);
                            } catch (PackageManager.NameNotFoundException er) {
                                DebugLog.error(TAG, CleanerStringDecoder.decode("") + er.toString());
                            }
                        }
                    }
                    if (savedApps != null) {
                        List<NotificationAppInfo> toRemove = new ArrayList<>();
                        // Map of currently resolved package names, used to find stored apps that
                        // no longer resolve.
                        Map<String, ResolveInfo> newAppsMap = new HashMap<>();
                        for (ResolveInfo ri : newApps) {
                            newAppsMap.put(ri.activityInfo.packageName, ri);
                        }
                        if (savedApps != null && savedApps.size() > 0) {
                            for (NotificationAppInfo sai : savedApps) {
                                if (!newAppsMap.containsKey(sai.getPackageName())) {
                                    toRemove.add(sai);
                                }
                            }
                        }
                        if (toRemove.size() != 0) {
                            notificationAppRepository.deleteApps(toRemove);
                        }
                    }

                } else {
                    // The flag is set before the save, so later calls take the diff branch even
                    // when this save throws or the query returned nothing.
                    AppPreferences.getInstance().setNotificationAppsSaved(true);
                    if (resolveInfoList != null && resolveInfoList.size() > 0) {
                        try {
                            notificationAppRepository.saveApps(resolveInfoList);
                        } catch (PackageManager.NameNotFoundException er) {
                            DebugLog.error(TAG, CleanerStringDecoder.decode("") + er.toString());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            DebugLog.debug(TAG, ex.getMessage());
        }
    }

    /**
     * Reads every NotificationInfo row asynchronously. A null result returns without notifying;
     * otherwise an empty in-memory list is filled directly, a non-empty one is replaced through
     * mergePendingIntents, and then the list is sorted and data-loaded listeners are called.
     */
    public void loadNotifications() {
        DataSupport.findAllAsync(NotificationInfo.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> sameTypeList) {
                if (sameTypeList == null) {
                    return;
                }
                synchronized (this) {
                    // With nothing in memory there are no pendingIntent values to carry over, so
                    // the rows are added as loaded.
                    if (NotificationRepository.this.notifications.isEmpty()) {
                        NotificationRepository.this.notifications.addAll((List<NotificationInfo>) sameTypeList);
                    } else {
                        NotificationRepository.this.mergePendingIntents((List<NotificationInfo>) sameTypeList);
                    }
                    Collections.sort(NotificationRepository.this.notifications, NotificationRepository.this.postTimeComparator);
                }
                NotificationRepository.this.notifyDataLoaded();
            }
        });
    }

    public void removeDataLoadedListener(DataLoadedListener l) {
        synchronized (dataLoadedListeners) {
            if (dataLoadedListeners.contains(l)) {
                dataLoadedListeners.remove(l);
            }
        }
    }

    /**
     * Matches on id alone and takes the first match; the record is deleted from the database,
     * removed from the list and reported to removed listeners, and an unknown id does nothing.
     */
    public void removeNotification(NotificationInfo notification) {
        synchronized (this) {
            NotificationInfo info = null;
            for (NotificationInfo n : notifications) {
                if (n.getId() == notification.getId()) {
                    info = n;
                    break;
                }
            }
            if (info != null) {
                info.delete();
                notifications.remove(info);
                notifyRemoved(info);
            }
        }
    }

    public void removeChangeListener(ChangeListener l) {
        synchronized (changeListeners) {
            if (changeListeners.contains(l)) {
                changeListeners.remove(l);
            }
        }
    }

    public void removeRemovedListener(RemovedListener l) {
        synchronized (removedListeners) {
            if (removedListeners.contains(l)) {
                removedListeners.remove(l);
            }
        }
    }

    /**
     * Replaces the in-memory record with the same id by the given object, writes the given object
     * to the database by its id whether or not a match was found, re-sorts, and notifies change
     * listeners.
     */
    public void updateNotification(NotificationInfo notification) {
        DebugLog.error(TAG, CleanerStringDecoder.decode(""));
        synchronized (this.notifications) {
            NotificationInfo info = null;
            for (NotificationInfo n : this.notifications) {
                if (n.getId() == notification.getId()) {
                    info = n;
                    break;
                }
            }
            if (info != null) {
                this.notifications.remove(info);
                // The replacement goes to the end of the list, which is why the sort below is
                // needed to restore newest-first order.
                this.notifications.add(notification);
            }
        }
        notification.update(notification.getId());
        Collections.sort(this.notifications, this.postTimeComparator);
        notifyChanged(notification);
    }

    /**
     * Receives a record after it has been added or updated.
     */
    public interface ChangeListener {
        void onChanged(NotificationInfo info);
    }

    /**
     * Signalled after loadNotifications has filled and sorted the list.
     */
    public interface DataLoadedListener {
        void onDataLoaded();
    }

    /**
     * Receives a record after it has been deleted and taken off the list.
     */
    public interface RemovedListener {
        void onRemoved(NotificationInfo info);
    }

    private static class InstanceHolder {
        public static NotificationRepository INSTANCE = new NotificationRepository();
    }
}
