package com.belnofen.cleaner.ui.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private static final long MB = 1024 * 1024;

    @Test
    public void listsUserAppsWithSizesSortsThemAndDropsTheOneUninstalled() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.alpha", "Alpha", 0, 3000, 2 * MB);
        install(app, "com.example.bravo", "Bravo", 0, 1000, 5 * MB);
        install(app, "com.example.charlie", "Charlie", 0, 2000, 1 * MB);
        install(app, "com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, 4000, 9 * MB);

        // as the Tools tab's app-manager tile starts it (FunctionFragment.jumpToFunction)
        Intent intent = new Intent().putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""))
                .setClass(app, AppManagerActivity.class);
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        AppManagerActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.id_2131362336);
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        // newest install first, the system app left out, each with its size
        assertEquals(Arrays.asList("Alpha " + size(app, 2), "Charlie " + size(app, 1), "Bravo " + size(app, 5)), rows(list));
        shadowOf(activity).clickMenuItem(R.id.id_2131362927);
        assertEquals(Arrays.asList("Bravo", "Alpha", "Charlie"), titles(list));
        shadowOf(activity).clickMenuItem(R.id.id_2131362926);
        assertEquals(Arrays.asList("Alpha", "Bravo", "Charlie"), titles(list));

        // tick Bravo, press uninstall: the system uninstaller is asked for that package
        row(list, 1).itemView.performClick();
        assertEquals("string_2131886235 1",  // the selected count, with its argument
                ((TextView) activity.findViewById(R.id.id_2131363428)).getText().toString());
        activity.findViewById(R.id.id_2131363427).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, request.intent.getAction());
        assertEquals(Uri.parse("package:com.example.bravo"), request.intent.getData());
        assertEquals(AppLauncher.REQUEST_CODE_UNINSTALL, request.requestCode);

        // the uninstaller removes the package and answers OK; back on the list, Bravo is gone
        controller.pause().stop();
        shadowOf(app.getPackageManager()).deletePackage("com.example.bravo");
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.restart().resume();
        waitFor(() -> titles(list).equals(Arrays.asList("Alpha", "Charlie")));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        controller.pause().stop().destroy();

        // the screen open twice side by side (split screen): the second lists the apps too, and when the
        // first has closed, resumed after an uninstall it drops the app
        ActivityController<AppManagerActivity> first = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        ActivityController<AppManagerActivity> second = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        RecyclerView other = second.get().findViewById(R.id.id_2131362336);
        waitFor(() -> other.getVisibility() == View.VISIBLE && titles(other).equals(Arrays.asList("Alpha", "Charlie")));
        first.pause().stop().destroy();
        second.pause().stop();
        shadowOf(app.getPackageManager()).deletePackage("com.example.charlie");
        second.restart().resume();
        waitFor(() -> titles(other).equals(Arrays.asList("Alpha")));
        second.pause().stop().destroy();
    }

    private static void install(Context context, String pkg, String label, int flags, long installTime, long bytes)
            throws IOException {
        File apk = new File(context.getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[16]);
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.enabled = true;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // the system's count of the app's code, data and cache bytes (the data bytes hold the cache)
        Parcel parcel = Parcel.obtain();
        for (long value : new long[] {bytes / 2, bytes / 2, bytes / 4, 0, 0, 0, 0, 0, 0, 0, 0, 0}) {
            parcel.writeLong(value);
        }
        parcel.setDataPosition(0);
        StorageStats stats = StorageStats.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        shadowOf(context.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    private static String size(Context context, long mb) {
        return Formatter.formatFileSize(context, mb * MB);
    }

    /** Each row's title and size as the list binds them. */
    private static List<String> rows(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder row = row(list, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText() + " "
                    + ((TextView) row.itemView.findViewById(R.id.tv_size)).getText());
        }
        return shown;
    }

    private static List<String> titles(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        for (String row : rows(list)) {
            shown.add(row.substring(0, row.indexOf(' ')));
        }
        return shown;
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(position));
        list.getAdapter().bindViewHolder(row, position);
        return row;
    }

    /** The list loads on the app's own worker thread: run the main looper until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
