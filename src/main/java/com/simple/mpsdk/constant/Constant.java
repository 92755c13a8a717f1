package com.simple.mpsdk.constant;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Constant {

    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    public static final DateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    /**
     * The ad formats a unit's config names by its type; the value is what a loader is asked to load (1000 a banner,
     * 1004 a medium rectangle).
     */
    public enum Banner {
        BANNER(1000),
        NATIVE(1001),
        INTERSTITIAL(1002),
        APP_OPEN(1003),
        MREC(1004),
        REWARDED(1005);

        private final int value;

        Banner(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
