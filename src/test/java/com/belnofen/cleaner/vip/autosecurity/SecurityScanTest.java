package com.belnofen.cleaner.vip.autosecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.appmanager.AppLauncher;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityRiskDetailActivity;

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
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SecurityScanTest {

    /** The EICAR anti-virus test file, whose MD5 the shipped digest list names. */
    private static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";

    @Test
    public void theAppWithAListedApkIsFlaggedAndIgnoreDropsItsCard() throws IOException {
        ActivityController<SecurityResultActivity> scan = scan();
        RecyclerView cards = scan.get().findViewById(R.id.security_result_list);
        assertEquals(Arrays.asList(0, 4, 2), types(cards));  // risky apps, Wi-Fi check, ad
        View risk = card(cards, 0);
        assertEquals(scan.get().getString(R.string.string_2131886797, 1),
                ((TextView) risk.findViewById(R.id.id_2131362738)).getText().toString());

        risk.findViewById(R.id.id_2131362306).performClick();
        assertEquals(Arrays.asList(4, 2), types(cards));
        scan.pause().stop().destroy();
    }

    @Test
    public void uninstallingTheFlaggedAppFromItsCardDropsTheCard() throws IOException {
        ActivityController<SecurityResultActivity> scan = scan();
        RecyclerView cards = scan.get().findViewById(R.id.security_result_list);
        card(cards, 0).findViewById(R.id.id_2131362877).performClick();
        Intent detailIntent = shadowOf(scan.get()).getNextStartedActivityForResult().intent;
        SecurityRiskDetailActivity detail = Robolectric.buildActivity(SecurityRiskDetailActivity.class, detailIntent)
                .setup().get();
        RecyclerView apps = detail.findViewById(R.id.recycler_view);
        idle();
        assertEquals(1, apps.getAdapter().getItemCount());  // the clean app is not listed
        View row = apps.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Infected", ((TextView) row.findViewById(R.id.item_layout_appinstallsecurity_appname)).getText());

        row.findViewById(R.id.item_layout_appinstallsecurity_remove).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(Uri.parse("package:com.example.infected"), uninstall.intent.getData());
        assertEquals(AppLauncher.REQUEST_CODE_UNINSTALL, uninstall.requestCode);
        // the system uninstaller removes the package and answers OK
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.infected");
        shadowOf(detail).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(0, apps.getAdapter().getItemCount());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(Arrays.asList(4, 2), types(cards));
        scan.pause().stop().destroy();
    }

    /** A phone with an app whose APK is the listed test file and a clean one; the home tile starts the scan. */
    private static ActivityController<SecurityResultActivity> scan() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        install(app, "com.example.infected", "Infected", EICAR);
        install(app, "com.example.clean", "Clean", "an ordinary apk");
        // as MainFragment.jumpToFunction starts it (the hidden type takes its first branch)
        Intent intent = new Intent().putExtra(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""))
                .setClass(app, SecurityResultActivity.class);
        ActivityController<SecurityResultActivity> controller = Robolectric.buildActivity(SecurityResultActivity.class, intent).setup();
        RecyclerView cards = controller.get().findViewById(R.id.security_result_list);
        // the scan runs on the SDK's thread; its result comes back to the main thread
        waitFor(() -> cards.getVisibility() == View.VISIBLE);
        return controller;
    }

    private static void install(Context context, String pkg, String label, String apkContent) throws IOException {
        File apk = new File(context.getCacheDir(), pkg + ".apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(apkContent.getBytes(StandardCharsets.US_ASCII));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static List<Integer> types(RecyclerView cards) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            types.add(cards.getAdapter().getItemViewType(i));
        }
        return types;
    }

    private static View card(RecyclerView cards, int position) {
        idle();
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
