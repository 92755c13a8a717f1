/*
 * Shared set of selected package names with observers told of each change. select, deselect and
 * forget change the list only when membership actually changes, and only then call onAppEnabled,
 * onAppDisabled or onAppRemoved on every registered listener. The singleton is created lazily with
 * no locking, and the context argument plays no part.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.appmanager.interfaces.AppListObserver;

import java.util.ArrayList;

public class AppSelectionManager {

    private ArrayList<AppListObserver> listeners = new ArrayList<>();
    /**
     * Holds each package name at most once, because select ignores names already present.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private static AppSelectionManager instance;

    static {
        CleanerStringDecoder.decode("");
    }

    private AppSelectionManager() {
    }

    public static AppSelectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppSelectionManager();
        }
        return instance;
    }

    public void addListener(AppListObserver listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * Selecting "a" twice adds it and notifies listeners once; the second call does nothing.
     */
    public void select(String packageName) {
        if (!selected.contains(packageName)) {
            selected.add(packageName);
            for (AppListObserver o : listeners) o.onAppEnabled(packageName);
        }
    }

    /**
     * Returns the live list, so changes made through it reach no listener.
     */
    public ArrayList<String> getSelected() {
        return selected;
    }

    public boolean isSelected(String packageName) {
        return selected.contains(packageName);
    }

    public void removeListener(AppListObserver listener) {
        if (!listeners.remove(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Removes the name and sends onAppDisabled; forget removes the same way but sends
     * onAppRemoved.
     */
    public void deselect(String packName) {
        if (selected.contains(packName)) {
            selected.remove(packName);
            for (AppListObserver o : listeners) {
                o.onAppDisabled(packName);
            }
        }
    }

    public void forget(String packName) {
        if (selected.contains(packName)) {
            selected.remove(packName);
            for (AppListObserver o : listeners) {
                o.onAppRemoved(packName);
            }
        }
    }
}
