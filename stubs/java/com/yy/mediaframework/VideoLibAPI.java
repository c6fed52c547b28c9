// Stand-in for the video capture and encoding library (com.yy.mediaframework): keeps what init
// is given and logs it.
package com.yy.mediaframework;

import android.content.Context;

import com.yy.mediaframework.utils.YMFLog;

/**
 * Entry point of the video library; initVideoLib keeps the app, scene and context.
 */
public class VideoLibAPI {
    private static final VideoLibAPI INSTANCE = new VideoLibAPI();

    private long mAppId;
    private long mSceneId;
    private Context mContext;

    public static VideoLibAPI instance() {
        return INSTANCE;
    }

    private VideoLibAPI() {
    }

    public synchronized void initVideoLib(long appId, long sceneId, Context context) {
        mAppId = appId;
        mSceneId = sceneId;
        mContext = context;
        YMFLog.info("VideoLibAPI", "initVideoLib appId:" + appId + " sceneId:" + sceneId);
    }
}
