package com.yy.yylivesdk4cloud.video;

import android.os.Build;

/**
 * Video switches: hardware decoding per codec, set from the decode configs, and whether EGL14
 * window surfaces can be used.
 */
public class YYVideoConfig {
    /**
     * Both start off and only change through the setters. Volatile, so a value set on one thread
     * is seen by readers on others.
     */
    private static volatile boolean sHw264DecodeEnabled = false;
    private static volatile boolean sHw265DecodeEnabled = false;

    public static boolean isHw264DecodeEnabled() {
        return sHw264DecodeEnabled;
    }

    public static void setHw264DecodeEnabled(boolean enabled) {
        sHw264DecodeEnabled = enabled;
    }

    public static boolean isHw265DecodeEnabled() {
        return sHw265DecodeEnabled;
    }

    public static void setHw265DecodeEnabled(boolean enabled) {
        sHw265DecodeEnabled = enabled;
    }

    /** EGL14 window surfaces exist from Jelly Bean MR1 on. */
    public static boolean isWindowSurfaceSupport() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
