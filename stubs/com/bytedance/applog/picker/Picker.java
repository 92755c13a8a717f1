// Stand-in for ByteDance AppLog's visual event picker (com.bytedance.applog.picker.Picker). It does nothing.
package com.bytedance.applog.picker;

import android.app.Application;

import com.bytedance.applog.InitConfig;

public class Picker {

    public Picker(Application application, InitConfig config) {
    }
}
