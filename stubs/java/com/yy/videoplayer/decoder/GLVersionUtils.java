// Stand-in for the video decoding and rendering library (com.yy.videoplayer): OpenGL ES support
// from the device configuration.
package com.yy.videoplayer.decoder;

import android.app.ActivityManager;
import android.content.Context;

/**
 * OpenGL ES version checks.
 */
public class GLVersionUtils {

    /** True when the device supports OpenGL ES 2.0; false before YYVideoLibMgr has a context. */
    public static boolean isGLES20Supported() {
        Context context = YYVideoLibMgr.instance().getContext();
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
