package com.belnofen.cleaner.ui.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUITest {

    @Test
    public void permissionsGrantedAlreadyAreAnsweredAsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> asked = Collections.singletonList(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> answered = new ArrayList<>();
        PermissionUI.requestPermissions(app, asked, (granted, denied, showDialog) -> answered.addAll(granted));
        assertEquals(asked, answered);
    }
}
