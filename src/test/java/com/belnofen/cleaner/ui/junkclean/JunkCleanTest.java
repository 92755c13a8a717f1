package com.belnofen.cleaner.ui.junkclean;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.belnofen.cleaner.ui.junkclean.junkscanresult.JunkScanResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {

    @Test
    public void theScanEndsAndShowsItsResultEvenWhenTheJunkRulesCannotBeRead() throws InterruptedException {
        // a phone's shared storage with all-files access; the junk rules' database can't be opened here
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("storage");
        app.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        JunkCleanActivity screen = Robolectric.buildActivity(JunkCleanActivity.class,
                new Intent(app, JunkCleanActivity.class)).setup().get();

        for (int i = 0; i < 300 && !done(screen); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done(screen));
    }

    /** The scan screen handed on: to its result list, or to the clean result when it found nothing. */
    private static boolean done(JunkCleanActivity screen) {
        return screen.getSupportFragmentManager().findFragmentByTag(JunkScanResultFragment.TAG) != null
                || shadowOf(screen).peekNextStartedActivity() != null;
    }
}
