/*
 * Sort orders and one package filter for the app manager's list of AppInfo2 entries. Each
 * comparator ranks by one key and breaks ties with a locale-aware Collator on appLabel, so entries
 * with equal keys fall back to alphabetical order. The numeric comparators put larger values
 * first. userFilter tests the raw ApplicationInfo flags rather than AppInfo2.
 */
package com.belnofen.cleaner.ui.appmanager.data;

import android.content.pm.ApplicationInfo;

import com.belnofen.cleaner.ui.appmanager.interfaces.AppFilter;

import java.text.Collator;
import java.util.Comparator;

public class AppComparators {
    /**
     * Puts entries that are both enabled and installed ahead of all others, then orders by label;
     * an enabled, installed "Zoo" sorts before a disabled "Alpha".
     */
    public static final Comparator<AppInfo2> byName = new Comparator<AppInfo2>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo2 object1, AppInfo2 object2) {
            // An entry counts as installed only if the enabled field is true and FLAG_INSTALLED is
            // set; either one missing moves it to the second group.
            boolean installed1 = object1.appInfo.enabled && (object1.appInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            boolean installed2 = object2.appInfo.enabled && (object2.appInfo.flags & ApplicationInfo.FLAG_INSTALLED) != 0;
            if (installed1 != installed2) {
                return installed1 ? -1 : 1;
            }
            return this.collator.compare(object1.appLabel, object2.appLabel);
        }
    };

    /**
     * Newest first: returning 1 when object1 is older pushes it later, so installTime 2000 sorts
     * before 1000. Entries whose install time could not be read carry 0 and land at the end.
     */
    public static final Comparator<AppInfo2> byInstallDate = new Comparator<AppInfo2>() {

        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo2 object1, AppInfo2 object2) {
            if (object1.installTime < object2.installTime) {
                return 1;
            }
            if (object1.installTime > object2.installTime) {
                return -1;
            }
            return this.collator.compare(object1.appLabel, object2.appLabel);
        }

    };

    /**
     * Largest sizeTotal first. AppInfo2 starts sizeTotal at -1, so entries still at that value
     * sort after every entry with a size of zero or more.
     */
    public static final Comparator<AppInfo2> bySize = new Comparator<AppInfo2>() {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo2 object1, AppInfo2 object2) {
            if (object1.sizeTotal < object2.sizeTotal) {
                return 1;
            }
            if (object1.sizeTotal > object2.sizeTotal) {
                return -1;
            }
            return this.collator.compare(object1.appLabel, object2.appLabel);
        }
    };

    /**
     * Highest versionCode first; equal codes, such as two apps both at 1, are then ordered by
     * label.
     */
    public static final Comparator<AppInfo2> byVersion = new Comparator<AppInfo2>() {

        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo2 object1, AppInfo2 object2) {
            if (object1.versionCode < object2.versionCode) {
                return 1;
            }
            if (object1.versionCode > object2.versionCode) {
                return -1;
            }
            return this.collator.compare(object1.appLabel, object2.appLabel);
        }
    };

    /**
     * Assigned in the static block below; its matches method decides which packages count as user
     * apps.
     */
    public static final AppFilter userFilter;

    static {
        // comparators by app and user size are built but never stored
        new Comparator<AppInfo2>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppInfo2 object1, AppInfo2 object2) {
                if (object1.appBytes < object2.appBytes) {
                    return 1;
                }
                if (object1.appBytes > object2.appBytes) {
                    return -1;
                }
                return this.collator.compare(object1.appLabel, object2.appLabel);
            }
        };

        new Comparator<AppInfo2>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(AppInfo2 object1, AppInfo2 object2) {
                if (object1.userBytes < object2.userBytes) {
                    return 1;
                }
                if (object1.userBytes > object2.userBytes) {
                    return -1;
                }
                return this.collator.compare(object1.appLabel, object2.appLabel);
            }
        };

        userFilter = new AppFilter() {
            @Override
            public void init() {
            }

            @Override
            public boolean matches(ApplicationInfo applicationInfo) {
                // An updated system app is accepted even though FLAG_SYSTEM is also set, so system
                // apps the user has updated appear with user apps.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return true;
                }
                // Otherwise only packages without FLAG_SYSTEM pass: a third-party app matches, an
                // un-updated system app does not.
                return (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
            }
        };
    }
}
