package com.android.remind.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app each app-cleaning scene is about, by package, so that its reminder shows that app's own icon when it is
 * installed.
 */
public class IconCache {

    public static final Map<String, String> cache = new HashMap<>();

    static {
        cache.put("WhatsApp", "com.whatsapp");
        cache.put("Facebook", "com.facebook.katana");
        cache.put("Messenger", "com.facebook.orca");
        cache.put("Instagram", "com.instagram.android");
        cache.put("Snapchat", "com.snapchat.android");
        cache.put("TikTok", "com.zhiliaoapp.musically");
        cache.put("Youtube", "com.google.android.youtube");
        cache.put("WeChat", "com.tencent.mm");
        cache.put("Twitter", "com.twitter.android");
        cache.put("Line", "jp.naver.line.android");
    }
}
