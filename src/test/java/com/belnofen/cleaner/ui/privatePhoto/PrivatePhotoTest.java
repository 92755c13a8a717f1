package com.belnofen.cleaner.ui.privatePhoto;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.privatePhoto.ui.PrivacyPhotoHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivatePhotoTest {

    @Test
    public void selectionModeReachesTheShownTabAfterTheScreenIsRecreated() {
        ActivityController<PrivacyPhotoHomeActivity> controller = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the system recreates the screen (a configuration change): the pager restores its tabs
        Bundle state = new Bundle();
        controller.pause().stop().saveInstanceState(state).destroy();
        controller = Robolectric.buildActivity(PrivacyPhotoHomeActivity.class).setup(state);
        shadowOf(Looper.getMainLooper()).idle();
        PrivacyPhotoHomeActivity screen = controller.get();

        screen.switchSelecting(true);  // what the shown tab asks when a photo is long-pressed
        View shownTab = screen.getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(View.VISIBLE, shownTab.findViewById(R.id.delete_unhide_buttons).getVisibility());
        assertEquals(View.GONE, shownTab.findViewById(R.id.float_add).getVisibility());
        screen.onBackPressed();  // Back first ends the selection
        assertEquals(View.GONE, shownTab.findViewById(R.id.delete_unhide_buttons).getVisibility());
        controller.pause().stop().destroy();
    }
}
