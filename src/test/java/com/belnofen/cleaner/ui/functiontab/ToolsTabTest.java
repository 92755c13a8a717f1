package com.belnofen.cleaner.ui.functiontab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.fragment.FunctionFragment;
import com.belnofen.cleaner.ui.functiontab.bean.FunctionTabItem;
import com.belnofen.cleaner.ui.functiontab.data.FunctionTabRepository;
import com.belnofen.cleaner.ui.permissionguide.Android11StoragePerDialog;
import com.belnofen.cleaner.ui.main.MainActivity;
import com.belnofen.cleaner.utils.PrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ToolsTabTest {

    @Test
    public void eachToolsRowOpensItsScreen() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        // a later run: the launcher screen hands on to the splash, which opens MainActivity
        PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), true);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        start(new Intent(launcher).setClassName(app, app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name));
        start(shadowOf(app).getNextStartedActivity());  // the splash
        idle(17);
        FragmentActivity main = (FragmentActivity) start(shadowOf(app).getNextStartedActivity());
        assertEquals(MainActivity.class, main.getClass());
        idle(1);

        FunctionFragment tools = (FunctionFragment) main.getSupportFragmentManager().getFragments().get(1);
        RecyclerView list = tools.getView().findViewById(R.id.recyclerView1);
        List<FunctionTabItem> items = FunctionTabRepository.getInstance().getFunctionTabs(main);
        assertEquals(items.size(), list.getAdapter().getItemCount());
        shadowOf(app).clearNextStartedActivities();
        for (int i = 0; i < items.size(); i++) {  // each row as the list binds it, then tapped
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(row, i);
            row.itemView.performClick();
            idle(1);
            Intent started = shadowOf(app).getNextStartedActivity();
            assertNotNull(items.get(i).getTitle(), started);
            assertEquals(items.get(i).getTitle(), items.get(i).getActivities()[0].getName(), started.getComponent().getClassName());
            shadowOf(app).clearNextStartedActivities();
        }
    }

    @Test
    public void theStorageDialogRestoredWithTheScreenDismissesItself() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        new Android11StoragePerDialog(new Android11StoragePerDialog.StoragePermissionListener() {
            @Override
            public void grantPermission() {
            }

            @Override
            public void cancel() {
            }
        }).show(controller.get().getSupportFragmentManager(), CleanerStringDecoder.decode(""));
        idle(1);
        // the system recreates the screen (a configuration change): the dialog comes back without its listener
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup(state);
        idle(1);
        assertTrue(controller.get().getSupportFragmentManager().getFragments().isEmpty());
        controller.pause().stop().destroy();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
