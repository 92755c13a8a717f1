package com.belnofen.cleaner.ui.largefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.data.largefile.LargeFileManager;
import com.belnofen.cleaner.ui.cleanresult.CleanResultActivity;
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileCategory;
import com.belnofen.cleaner.ui.largefile.viewmodel.LargeFileItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LargeFileTest {

    private static final long LIMIT = 2 * 1024 * 1024;

    @Test
    public void filesOfTwoMegabytesWithinFiveLevelsAreListedAndTheCheckedOnesDeleted() throws IOException {
        ShadowChoreographer.setPaused(true);
        File storage = ShadowEnvironment.addExternalDir("storage");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        File atLimit = file(storage, "atlimit.bin", LIMIT);
        File small = file(storage, "small.bin", LIMIT - 1);
        File deepest = file(new File(storage, "a/b/c/d/e"), "deepest.bin", LIMIT + 1);
        File tooDeep = file(new File(storage, "a/b/c/d/e/f"), "toodeep.bin", LIMIT + 1);

        // the index lives as long as the process: this one has not scanned the storage yet
        LargeFileManager.INSTANCE.getScanState().set(0);
        LargeFileAct screen = Robolectric.buildActivity(LargeFileAct.class,
                new Intent(RuntimeEnvironment.getApplication(), LargeFileAct.class)).setup().get();
        View content = screen.findViewById(R.id.content_container);
        waitFor(() -> content.getVisibility() == View.VISIBLE);

        Set<String> expected = new HashSet<>();
        expected.add(atLimit.getPath());
        expected.add(deepest.getPath());
        assertEquals(expected, listed(screen, storage));

        screen.findViewById(R.id.iv_select_all).performClick();
        screen.findViewById(R.id.clean_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        assertEquals(CleanResultActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(atLimit.exists());
        assertFalse(deepest.exists());
        assertTrue(small.exists());
        assertTrue(tooDeep.exists());
        // back on the screen, the cleaned files are no longer listed
        waitFor(() -> listed(screen, storage).isEmpty());

        // a large file with a one-letter name comes while the index watches (hidden strings file it under Videos,
        // whose media-store delete fails here): cleaning it keeps the screen up and drops it from the index
        File v = new File(storage, "v");
        assertTrue(file(RuntimeEnvironment.getApplication().getCacheDir(), "v", LIMIT).renameTo(v));
        waitFor(() -> indexed(v));
        LargeFileAct again = Robolectric.buildActivity(LargeFileAct.class,
                new Intent(RuntimeEnvironment.getApplication(), LargeFileAct.class)).setup().get();
        waitFor(() -> again.findViewById(R.id.content_container).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.iv_select_all).performClick();
        again.findViewById(R.id.clean_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowLog.getLogsForTag("LargeFileAct").stream().anyMatch(log -> log.type == Log.ERROR));
        assertFalse(v.exists());
        waitFor(() -> !indexed(v));
    }

    @Test
    public void theStopDialogRestoredWithTheScreenStillAnswersItsButtons() {
        ShadowChoreographer.setPaused(true);
        LargeFileManager.INSTANCE.getScanState().set(1);  // a scan is under way
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LargeFileAct.class);
        ActivityController<LargeFileAct> controller = Robolectric.buildActivity(LargeFileAct.class, intent).setup();
        controller.get().setIsScanning(true);  // an earlier test's result may still be in the shared live data
        controller.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // the system recreates the screen (a configuration change): the dialog comes back with it
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(LargeFileAct.class, intent).setup(state);
        shadowOf(Looper.getMainLooper()).idle();

        ScanningRemindDialog dialog = (ScanningRemindDialog) controller.get().getSupportFragmentManager()
                .findFragmentByTag(CleanerStringDecoder.decode(""));
        dialog.requireView().findViewById(R.id.tvStop).performClick();
        assertFalse(dialog.requireDialog().isShowing());
        controller.pause().stop().destroy();
    }

    private static Set<String> listed(LargeFileAct screen, File storage) {
        LargeFileAdapter adapter = (LargeFileAdapter) ((RecyclerView) screen.findViewById(R.id.item_list)).getAdapter();
        Set<String> listed = new HashSet<>();
        for (LargeFileCategory group : adapter.getMGroups()) {
            for (LargeFileItem item : group.getItems()) {
                if (item.getFile().getPath().startsWith(storage.getPath())) listed.add(item.getFile().getPath());
            }
        }
        return listed;
    }

    private static boolean indexed(File file) {
        return LargeFileManager.INSTANCE.getSnapshot().getFilesByType().values().stream()
                .anyMatch(files -> files.containsKey(file.getPath()));
    }

    private static File file(File dir, String name, long size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            raf.setLength(size);
        }
        return file;
    }

    /** Runs the main looper in steps while the scan's and the clean's threads work, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }
}
