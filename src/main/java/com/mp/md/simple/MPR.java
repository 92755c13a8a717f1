package com.mp.md.simple;

import android.app.Activity;
import android.app.Application;

import com.simple.mpsdk.framework.ActivityTracker;

/**
 * Gives the ad networks' constructors that demand an Activity one: the activity in front when there is one, else an
 * Activity that runs on the application's context.
 */
public final class MPR {

    private MPR() {
    }

    public static Activity createContextActivity(Application application) {
        Activity current = ActivityTracker.getInstance(application).getCurrentActivity();
        if (current != null && !current.isFinishing()) {
            return current;
        }
        return new ContextActivity(application);
    }

    private static final class ContextActivity extends Activity {
        ContextActivity(Application application) {
            attachBaseContext(application);
        }
    }
}
