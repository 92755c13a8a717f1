/*
 * Keeps one shared list of running apps, filled by addApp or setApps and refilled from
 * RunningAppScanner whenever it is read while empty.
 */
package com.belnofen.cleaner.ui.boost;

import com.belnofen.cleaner.data.memorymodel.RunningAppInfo;
import com.belnofen.cleaner.data.memorymodel.RunningAppScanner;

import java.util.ArrayList;
import java.util.List;

public class RunningAppsCache {
    private static RunningAppsCache instance;
    private List<RunningAppInfo> apps = new ArrayList<>();

    public static RunningAppsCache getInstance() {
        if(instance == null){
            instance = new RunningAppsCache();
        }
        return instance;
    }

    public void addApp(RunningAppInfo app){
        if(apps != null){
            // Duplicates are skipped using contains, so equality follows RunningAppInfo's equals.
            if(!apps.contains(app)) {
                apps.add(app);
            }
        }
    }

    public void clearApps(){
        if(apps != null) {
            apps.clear();
        }
    }

    public List<RunningAppInfo> getApps(){
        // An empty list counts as not loaded, so after clearApps the next read copies the
        // scanner's current apps. The returned list is the cache itself, so changes made by the
        // caller change the cache.
        if(apps == null || apps.size() == 0) {
            apps = new ArrayList<>(RunningAppScanner.INSTANCE.getRunningApps());
        }
        return apps;
    }

    public void setApps(List<RunningAppInfo> infos){
        // Stores a copy, so later changes to the caller's list do not affect the cache.
        apps = new ArrayList<>(infos);
    }


}
