package com.belnofen.cleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belnofen.cleaner.ui.fragment.FunctionFragment;
import com.belnofen.cleaner.ui.fragment.MainFragment;
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem;
import com.belnofen.cleaner.ui.functiontab.data.FunctionTabRepository;
import com.belnofen.cleaner.ui.junkclean.model.CleanViewModel;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.ui.permission.PermissionUI;
import com.belnofen.cleaner.ui.splash.PrivacyConfirmActivity;
import com.belnofen.cleaner.ui.splash.SplashActivity;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void firstRunGoesFromThePrivacyScreenToMainActivityWithBothTabs() {
        // a fresh install: consent not given (PrefsHelper keeps one preferences object for the whole test JVM)
        PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), false);
        Activity privacy = launch();
        assertEquals(PrivacyConfirmActivity.class, privacy.getClass());
        privacy.findViewById(R.id.check_box).performClick();
        privacy.findViewById(R.id.open_btn).performClick();
        idle(11);  // onboarding progress, then the storage dialog's countdown
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();

        assertEquals(PermissionUI.class, next().getClass());  // answers at once: the hidden permission is refused
        idle(5);  // scan layout, then its result
        privacy.findViewById(R.id.scan_result_open_btn).performClick();

        FragmentActivity main = (FragmentActivity) next();
        assertEquals(MainActivity.class, main.getClass());
        idle(1);
        ViewPager pager = main.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof MainFragment);
        FunctionFragment tools = (FunctionFragment) main.getSupportFragmentManager().getFragments().get(1);
        List<String> shown = new ArrayList<>();
        RecyclerView list = tools.getView().findViewById(R.id.recyclerView1);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {  // each row as the list binds it
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            shown.add(((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
        }
        List<String> expected = new ArrayList<>();
        for (FunctionTabItem item : FunctionTabRepository.getInstance().getFunctionTabs(main)) {
            expected.add(item.getTitle());
        }
        assertEquals(expected, shown);

        // a phone's shared storage with all-files access granted: the junk tile hands on to the screen its type names
        ShadowEnvironment.addExternalDir("storage");
        main.getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        main.findViewById(R.id.junk_ly).performClick();
        assertEquals(SecurityResultActivity.class, next().getClass());
    }

    @Test
    public void laterRunsHandOnToTheSplashAndThenMainActivity() {
        PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), true);
        Activity privacy = launch();
        assertTrue(privacy.isFinishing());
        Activity splash = next();
        assertEquals(SplashActivity.class, splash.getClass());
        idle(17);  // splash progress; the ad ends in "no fill"
        assertEquals(MainActivity.class, next().getClass());
    }

    @Test
    public void theHomeTabLetsGoOfItsViewWithoutCrashingOnTheNextCleanStatus() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1);
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();  // as a pager lets go of a page
        CleanViewModel.INSTANCE.getCleanStatusData().setValue(CleanerStringDecoder.decode(""));  // a clean ends
        assertNull(home.getView());
    }

    private static Activity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        try {
            return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
