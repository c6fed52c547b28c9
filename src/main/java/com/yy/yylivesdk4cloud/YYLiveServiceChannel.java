/*
 * Subscribes a channel and uid to the engine's broadcasts under the app id given to init, and
 * remembers the pair. unSubscribeBroadcast then undoes that same subscription and clears the pair.
 * The listener flag is set by the register calls and is only written to the log.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

/**
 * The channel's broadcast service: it subscribes the joined channel and uid to the engine's
 * broadcasts and remembers them so that leaving unsubscribes the same ones.
 */
public class YYLiveServiceChannel {
    private static final String TAG = "ycall-Java";
    private long mAppId = 0;
    private String mChannelId = null;
    private String mUid = null;
    /**
     * Read only by the log line in subscribeBroadcast; subscribing goes ahead whether or not it is
     * set.
     */
    private boolean mListenerRegistered = false;

    YYLiveServiceChannel() {
    }

    public void init(Context context, long appId) {
        // context is not kept. The app id stays 0 until this runs and is sent with every subscribe
        // and unsubscribe.
        mAppId = appId;
    }

    public void registBroadcastListener() {
        mListenerRegistered = true;
        YYLiveLog.release(TAG, "registBroadcastListener");
    }

    public void unregistBroadcastListener() {
        mListenerRegistered = false;
        YYLiveLog.release(TAG, "unregistBroadcastListener");
    }

    public void subscribeBroadcast(String channelId, String uid) {
        // A second subscribe without an unsubscribe in between overwrites the remembered pair, so
        // the next unSubscribe undoes only the latest one.
        mChannelId = channelId;
        mUid = uid;
        YYLiveLog.release(TAG, "subscribeBroadcast %s %s listener:%b", channelId, uid, mListenerRegistered);
        YYLiveNative.subscribeBroadcast(mAppId, channelId, uid);
    }

    public void unSubscribeBroadcast() {
        // Returns when nothing is remembered, so a second unSubscribe in a row makes no native
        // call.
        if (mChannelId == null) {
            return;
        }
        YYLiveLog.release(TAG, "unSubscribeBroadcast %s %s", mChannelId, mUid);
        YYLiveNative.unSubscribeBroadcast(mAppId, mChannelId, mUid);
        mChannelId = null;
        mUid = null;
    }
}
