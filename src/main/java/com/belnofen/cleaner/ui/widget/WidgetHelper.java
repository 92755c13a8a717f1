/*
 * Helpers for the home-screen widget: drawing a view to a bitmap, scaling byte counts into a
 * number and a unit, measuring device storage, and asking the launcher to pin the widget.
 * getStorageInfo walks the storage volumes through reflection and sums total and used bytes, using
 * queryTotalBytes for some volumes on newer releases. It then turns both sums into text with the
 * format helpers. requestPinWidget keeps a call counter and a done flag in AppPreferences, so what
 * it does depends on earlier calls.
 */
package com.belnofen.cleaner.ui.widget;

import android.app.PendingIntent;
import android.app.usage.StorageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.utils.remoteconf.RemoteConfig;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class WidgetHelper {
    /**
     * Measures with UNSPECIFIED specs so the view takes its own wanted size, then lays it out at
     * the origin and returns the drawing cache built from that layout; a null view gives null.
     */
    public static Bitmap captureView(View view) {
        if (view == null)
            return null;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private static String[] unitNames = {CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""),
            CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")};

    static {
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
        CleanerStringDecoder.decode("");
    }

    /**
     * Divides by step while the value is still above it, at most four times, so the index matches
     * the five unit names. For example, 2,500,000 with step 1000 becomes 2500, then 2.5 at index
     * 2; exactly 1000 stays at index 0 because the test is strict.
     */
    public static String formatSize(float size, float step) {
        int unitIndex = 0;
        float sz = size;
        while (sz > step && unitIndex < 4) {
            sz = sz / step;
            unitIndex++;
        }
        return String.format(Locale.getDefault(), CleanerStringDecoder.decode(""), sz);
    }

    public static String formatSizeLocalized(float size, float step, Context context) {
        int unitIndex = 0;
        float sz = size;
        while (sz > step && unitIndex < 4) {
            sz = sz / step;
            unitIndex++;
        }
        return String.format(Locale.getDefault(), CleanerStringDecoder.decode(""), sz);
    }

    /**
     * Repeats formatSize's scaling only to pick the unit name, so a number and unit made from the
     * same size and step agree.
     */
    public static String formatSizeUnit(float size, float step, Context context) {
        int unitIndex = 0;
        float sz = size;
        while (sz > step && unitIndex < 4) {
            sz = sz / step;
            unitIndex++;
        }
        return String.format(Locale.getDefault(), CleanerStringDecoder.decode(""), unitNames[unitIndex]);
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static long queryTotalBytes(Context context, String uuid) {
        UUID id;
        // A null uuid selects the default storage volume; if that constant cannot be reached, the
        // method returns -1.
        if (uuid == null) {
            try {
                id = StorageManager.UUID_DEFAULT;
            } catch (NoClassDefFoundError | NoSuchFieldError | NullPointerException e) {
                e.printStackTrace();
                return -1;
            }
        } else {
            // A malformed uuid makes UUID.fromString throw IllegalArgumentException, which is not
            // caught here.
            id = UUID.fromString(uuid);
        }
        StorageStatsManager statsManager = context.getSystemService(StorageStatsManager.class);
        try {
            return statsManager.getTotalBytes(id);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed query yields 0, which getStorageInfo replaces with the directory's total
            // space.
            return 0;
        }
    }

    public static void logFilesystemStats() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        stat.getBlockCount();
        stat.getBlockSize();
        stat.getAvailableBlocks();
        stat.getFreeBlocks();
    }

    // Sums used and total space over the storage volumes and returns them formatted with their units.
    public static String[] getStorageInfo(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(CleanerStringDecoder.decode(""));
        long usedSize = 0;
        long totalSize = 0;
        int buildVersion = Build.VERSION.SDK_INT;
        // From Android M, volumes come from a reflected list, and each one's kind field decides
        // how it is counted; earlier releases use a reflected volume array instead.
        if (buildVersion >= Build.VERSION_CODES.M) {
            try {
                Method listMethod = StorageManager.class.getDeclaredMethod(CleanerStringDecoder.decode(""));
                for (Object volumeObj : (List<?>) listMethod.invoke(storageManager)) {
                    int volumeKind = volumeObj.getClass().getField(CleanerStringDecoder.decode("")).getInt(volumeObj);
                    String kindLabel = CleanerStringDecoder.decode("") + volumeKind;
                    // Kind 1 volumes take their total from StorageStatsManager on O and later, or
                    // from a reflected StorageManager call on N_MR1; on M and N totalBytes stays 0
                    // and falls back to the directory total below.
                    if (volumeKind == 1) {
                        long totalBytes = 0;
                        if (buildVersion >= Build.VERSION_CODES.O) {
                            Method uuidMethod = volumeObj.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                            String uuid = (String) uuidMethod.invoke(volumeObj);
                            totalBytes = queryTotalBytes(context, uuid);
                        } else if (buildVersion >= Build.VERSION_CODES.N_MR1) {
                            Method totalBytesMethod = StorageManager.class.getMethod(CleanerStringDecoder.decode(""));
                            totalBytes = (long) totalBytesMethod.invoke(storageManager);
                        }
                        Method checkMethod = volumeObj.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                        // Volumes that the reflected check reports as not ready add nothing to
                        // either sum.
                        boolean ready = (boolean) checkMethod.invoke(volumeObj);
                        if (ready) {
                            Method fileMethod = volumeObj.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                            File dir = (File) fileMethod.invoke(volumeObj);
                            if (totalBytes == 0)
                                totalBytes = dir.getTotalSpace();

                            dir.getTotalSpace();
                            // Used space is the total minus the directory's free space:
                            // 64,000,000,000 total and 20,000,000,000 free adds 44,000,000,000.
                            long privateUsed = totalBytes - dir.getFreeSpace();

                            totalSize += totalBytes;
                            usedSize += privateUsed;
                        }
                    } else if (volumeKind == 0) {
                        // Kind 0 volumes use only the directory's own total and free space.
                        Method checkMethod = volumeObj.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                        boolean ready = (boolean) checkMethod.invoke(volumeObj);
                        if (ready) {
                            Method fileMethod = volumeObj.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                            File dir = (File) fileMethod.invoke(volumeObj);
                            totalSize += dir.getTotalSpace();
                            usedSize += dir.getTotalSpace() - dir.getFreeSpace();
                        }
                    }
                }

                float used = (float) usedSize;
                // Both sums use step 1000: 44,000,000,000 bytes scales to 44 with unit index 3.
                String usedData = formatSize(used, 1000);
                String usedUnit = formatSizeUnit(used, 1000, context);

                String maxUsedData = CleanerStringDecoder.decode("");
                String maxData = formatSizeLocalized((float) totalSize, 1000, context);
                String maxUnit = formatSizeUnit((float) totalSize, 1000, context);

                // Slots hold, in order: used number, used unit, prefix plus total number, total
                // unit.
                return new String[]{usedData, usedUnit, maxUsedData + maxData, maxUnit
                };
            } catch (SecurityException e) {
                // A SecurityException gives four null entries; any other failure is logged and
                // falls through to the same result at the end.
                return new String[4];
            } catch (Exception e) {
                e.printStackTrace();
                logFilesystemStats();
            }
        } else {
            try {
                long totalBytes = 0, freeBytes = 0;
                Method volumesMethod = StorageManager.class.getDeclaredMethod(CleanerStringDecoder.decode(""));
                // Before M, every returned volume is summed, with usable space counted as free; a
                // null array leaves both totals at 0.
                StorageVolume[] volumes = (StorageVolume[]) volumesMethod.invoke(storageManager);
                if (volumes != null) {
                    Method fileMethod = null;
                    for (StorageVolume volume : volumes) {
                        // The reflected method is looked up once, from the first volume, and
                        // reused for the rest.
                        if (fileMethod == null) {
                            fileMethod = volume.getClass().getDeclaredMethod(CleanerStringDecoder.decode(""));
                        }
                        File sdDir = (File) fileMethod.invoke(volume);
                        totalBytes += sdDir.getTotalSpace();
                        freeBytes += sdDir.getUsableSpace();
                    }
                }

                usedSize = totalBytes - freeBytes;
                float used = (float) usedSize;
                String usedData = formatSize(used, 1000);
                String usedUnit = formatSizeUnit(used, 1000, context);

                String maxUsedData = CleanerStringDecoder.decode("");
                String maxData = formatSizeLocalized((float) totalBytes, 1000, context);
                String maxUnit = formatSizeUnit((float) totalBytes, 1000, context);

                return new String[]{usedData, usedUnit, maxUsedData + maxData, maxUnit
                };
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Reached only after a caught failure, this returns four nulls, so callers must handle
        // null entries.
        return new String[4];
    }

    public static void onWidgetEnabled(Context context) {

    }

    public static void onWidgetDisabled(Context context) {

    }

    // Counts calls and, once the remote limit is reached, asks the launcher to pin the widget.
    public static void requestPinWidget(Context context, Intent intent) {
        // Once a pin request has been made, the flag set at the end makes every later call return
        // here.
        if (AppPreferences.getInstance().getBoolean(CleanerStringDecoder.decode(""))) return;
        if (intent == null) {
            return;
        }
        int maxCount = RemoteConfig.getRetryCount();
        // The counter rises on every call with a non-null intent, even when the intent carries the
        // extra and no pin follows.
        int count = AppPreferences.getInstance().getIntOrDefault(CleanerStringDecoder.decode(""), 0);
        count++;
        AppPreferences.getInstance().putIntApply(CleanerStringDecoder.decode(""), count);
        String extra = intent.getStringExtra(CleanerStringDecoder.decode(""));
        // Only intents without this extra can lead to a pin, and only once the count reaches the
        // remote limit; with a limit of 3, the first two such calls return and the third goes on.
        if (TextUtils.isEmpty(extra)) {
            if (count < maxCount) {
                return;
            }
        } else {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int buildVersion = Build.VERSION.SDK_INT;
        // Before O, or when the launcher lacks pin support, this returns without setting the done
        // flag, so each later qualifying call tries again.
        if (buildVersion < Build.VERSION_CODES.O) return;
        if (!appWidgetManager.isRequestPinAppWidgetSupported()) return;

        StatisticsReporter.onNamedEvent(context, CleanerStringDecoder.decode(""));
        ComponentName componentName = new ComponentName(context, MyWidget.class);
        Intent callbackIntent = new Intent(context, WidgetReceiver.class);
        callbackIntent.putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
        // The fixed request code 1002 with FLAG_UPDATE_CURRENT means every request reuses one
        // PendingIntent and updates its extras; the system sends it to WidgetReceiver once the
        // widget is pinned.
        PendingIntent successCallback = PendingIntent.getBroadcast(context, 1002, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
        // The flag is set as soon as the request is made, whether or not the user accepts the pin.
        AppPreferences.getInstance().putBooleanApply(CleanerStringDecoder.decode(""), true);
    }
}
