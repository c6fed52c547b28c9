// Stand-in for the video decoding and rendering library (com.yy.videoplayer): keeps the
// application context it is initialised with.
package com.yy.videoplayer.decoder;

import android.content.Context;

/**
 * The player library's manager; init keeps the application context.
 */
public class YYVideoLibMgr {
    private static final YYVideoLibMgr INSTANCE = new YYVideoLibMgr();

    private volatile Context mContext = null;

    public static YYVideoLibMgr instance() {
        return INSTANCE;
    }

    private YYVideoLibMgr() {
    }

    public void init(Context context, String appVersion, String appName, String osVersion, String model,
                     Object extra) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /** The application context given to init, or null before init. */
    public Context getContext() {
        return mContext;
    }
}
