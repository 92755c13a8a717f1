/*
 * Builds the list of tool entries for the function tab, each pairing a title and a summary string
 * from the given Context with an icon and the activity class to open. A single, eagerly created
 * instance is shared through getInstance and keeps no state, so each call builds its list from
 * scratch. The order of the add calls sets the list order. Two entries depend on runtime checks:
 * the app cache cleaner needs installed app entries and the scan tool needs a remote config flag.
 * App clean entries come from ApplicationClearManager, which fills a list the caller supplies.
 */
package com.belnofen.cleaner.ui.functiontab.data;

import android.content.Context;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.appmanager.AppManagerActivity;
import com.belnofen.cleaner.ui.clipboardmanager.ClipboardManagerActivity;
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.largefile.LargeFileAct;
import com.belnofen.cleaner.ui.notificationcleaner.notificationclean.NotificationCleanerActivity;
import com.belnofen.cleaner.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;
import com.belnofen.cleaner.ui.wifispeed.WSTActivity;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.vip.applicationclear.activity.AppsCleanListActivity;
import com.belnofen.cleaner.vip.applicationclear.manager.ApplicationClearManager;
import com.belnofen.cleaner.vip.similarphoto.SimilarActivity;

import java.util.ArrayList;
import java.util.List;

public class FunctionTabRepository {

    private static final FunctionTabRepository INSTANCE = new FunctionTabRepository();

    public static FunctionTabRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Fills a temporary list only to test whether it is empty and then discards it, so each call
     * repeats the installed-app lookup.
     */
    public boolean hasAppCleanEntries(Context context) {
        List<FunctionTabItem> dynamicItems = new java.util.ArrayList<>();
        ApplicationClearManager.addInstalledApps(context, dynamicItems);
        return !dynamicItems.isEmpty();
    }

    /**
     * Uses addInstalledAppsAlt rather than the addInstalledApps call in hasAppCleanEntries, and
     * returns a new list on every call.
     */
    public List<FunctionTabItem> getAppCleanEntries(Context context) {
        ArrayList<FunctionTabItem> list = new ArrayList<>();
        ApplicationClearManager.addInstalledAppsAlt(context, list);
        return list;
    }

    /**
     * Always adds seven entries and at most two conditional ones, for nine in total. Each call
     * runs hasAppCleanEntries and the remote config check again, so the result can change between
     * calls on the same Context.
     */
    public List<FunctionTabItem> getFunctionTabs(Context context) {
        List<FunctionTabItem> items = new ArrayList<>();

        // Every key in this method is produced by CleanerStringDecoder.decode. The summary here
        // reuses the file_selected string instead of a summary-specific one.
        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.large_file_manager),
                context.getString(R.string.file_selected),
                R.mipmap.large_file,
                new Class[]{LargeFileAct.class}));

        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.clipboard_manager),
                context.getString(R.string.clipboard_manager_summary),
                R.mipmap.mass_sending,
                new Class[]{ClipboardManagerActivity.class}));

        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.notification_clean),
                context.getString(R.string.notification_summary),
                R.mipmap.notification_cleaner,
                new Class[]{NotificationCleanerActivity.class}));

        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.wst),
                context.getString(R.string.wst_summary),
                R.mipmap.wifi_speed_test,
                new Class[]{WSTActivity.class}));

        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.similar_photos),
                context.getString(R.string.similar_photos_summary),
                R.mipmap.similar_image,
                new Class[]{SimilarActivity.class}, true));

        // Only shown when there are app clean entries.
        if (hasAppCleanEntries(context)) {
            items.add(new FunctionTabItem(
                    CleanerStringDecoder.decode(""),
                    context.getString(R.string.app_cache_cleaner),
                    context.getString(R.string.application_cleaner_summary),
                    R.mipmap.app_cache_cleaner,
                    new Class[]{AppsCleanListActivity.class}
            ));
        }

        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.private_photo),
                context.getString(R.string.private_photo_summary),
                R.mipmap.privacy_photo,
                new Class[]{PrivacyPhotoHomeActivity.class}));

        // Adds the scan entry only when RemoteConfig.isEnabledForDevice() returns true, which
        // places it between the private photo and app manager entries.
        if (RemoteConfig.isEnabledForDevice()) {
            items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                    context.getString(R.string.gen_scan_label),
                    context.getString(R.string.gen_scan_summary),
                    R.mipmap.gen_scan,
                    new Class[]{GenScanActivity.class}));
        }

        // Always added last, so the app manager entry ends the list whatever the checks above
        // return.
        items.add(new FunctionTabItem(CleanerStringDecoder.decode(""),
                context.getString(R.string.app_manager),
                context.getString(R.string.app_manager_summary),
                R.mipmap.app_manager,
                new Class[]{AppManagerActivity.class}));

        return items;
    }

}
