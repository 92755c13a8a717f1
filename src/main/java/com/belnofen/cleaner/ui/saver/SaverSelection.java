/*
 * Keeps one process-wide list of selected apps and a selected count in static fields. Every
 * accessor synchronizes on the class, so writes from one thread are seen by readers on another.
 * getSelectedApps returns a new list, so callers cannot change the stored one. clearSelection
 * empties the list but leaves the count unchanged, so callers set the count separately.
 */
package com.belnofen.cleaner.ui.saver;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;

import java.util.ArrayList;
import java.util.List;

public class SaverSelection {
    private static final String TAG = CleanerStringDecoder.decode("");

    private static List<RunningAppInfo> selectedApps = new ArrayList<>();
    private static int selectedCount = 0;

    public static synchronized void clearSelection() {
        selectedApps.clear();
    }

    public static synchronized List<RunningAppInfo> getSelectedApps() {
        return new ArrayList<>(selectedApps);
    }

    public static synchronized int getSelectedCount() {
        return selectedCount;
    }

    /**
     * Replaces the contents rather than keeping the caller's list, so later changes to the
     * argument do not affect the selection.
     */
    public static synchronized void setSelectedApps(List<RunningAppInfo> apps) {
        selectedApps.clear();
        selectedApps.addAll(apps);
    }

    public static synchronized void setSelectedCount(int selectedCount) {
        SaverSelection.selectedCount = selectedCount;
    }
}
