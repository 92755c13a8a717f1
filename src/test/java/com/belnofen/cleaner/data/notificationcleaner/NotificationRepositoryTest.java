package com.belnofen.cleaner.data.notificationcleaner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.db.model.notificationcleaner.NotificationAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationRepositoryTest {

    private final Context app = RuntimeEnvironment.getApplication();
    // the launcher query syncInstalledApps makes
    private final Intent launcher = new Intent(CleanerStringDecoder.decode(""), null).addCategory(CleanerStringDecoder.decode(""));

    @Test
    public void appUninstalledWhileAnotherIsInstalledIsDroppedFromTheSavedApps() {
        install("com.example.alpha");
        install("com.example.bravo");
        NotificationRepository repository = NotificationRepository.getInstance(app);
        repository.syncInstalledApps();  // the first sync saves both
        assertTrue(saved().contains("com.example.bravo"));

        // between two visits of the settings screen: bravo uninstalled, charlie installed, still two apps
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.removeResolveInfosForIntent(launcher, "com.example.bravo");
        packages.deletePackage("com.example.bravo");
        install("com.example.charlie");
        repository.syncInstalledApps();

        assertFalse(saved().contains("com.example.bravo"));
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = pkg;
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = pkg;
        resolveInfo.activityInfo.name = pkg + ".Main";
        resolveInfo.activityInfo.applicationInfo = info.applicationInfo;
        packages.addResolveInfoForIntent(launcher, resolveInfo);
    }

    private static List<String> saved() {
        List<String> packages = new ArrayList<>();
        for (NotificationAppInfo info : DataSupport.findAll(NotificationAppInfo.class)) {
            packages.add(info.getPackageName());
        }
        return packages;
    }
}
