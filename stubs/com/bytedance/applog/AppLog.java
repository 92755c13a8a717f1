// Stand-in for ByteDance AppLog analytics (com.bytedance.applog.AppLog), an outside service. It records nothing.
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;

public final class AppLog {

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
    }

    public static void onEventV3(String event, Bundle params) {
    }
}
