// Stand-in for ByteDance AppLog's start settings (com.bytedance.applog.InitConfig). The stand-in AppLog reads none.
package com.bytedance.applog;

import com.bytedance.applog.picker.Picker;

public class InitConfig {

    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setPicker(Picker picker) {
    }

    public void setAbEnable(boolean enabled) {
    }

    public void setAutoStart(boolean autoStart) {
    }

    public void setH5CollectEnable(boolean enabled) {
    }

    public void setLogger(ILogger logger) {
    }
}
