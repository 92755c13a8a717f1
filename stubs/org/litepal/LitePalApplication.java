// Stand-in for LitePal's LitePalApplication (org.litepal, not served by any registry): the Application class
// whose static context the model classes and other callers use. An app's Application extends it.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    private static Context context;

    public LitePalApplication() {
        context = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("The Application class must extend org.litepal.LitePalApplication");
        }
        return context;
    }
}
