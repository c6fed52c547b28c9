/*
 * Serves as the process-wide entry point of the live SDK: a lazily built singleton that loads the
 * two native libraries, creates the player, publisher, publish-channel and service-channel
 * objects, and forwards most calls to YYLiveNative after logging them. initWithAppId must succeed
 * before the net-state, foreground/background and Argo config services exist, and deInit stops
 * them and drops the singleton so the next sharedInstance starts over. joinMedia records whether
 * the uid is numeric or a string, and joinChannel later passes that flag to native code. Argo
 * config queries are re-run whenever the uid, channel or scene id changes.
 */
package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.yy.mediaframework.VideoLibAPI;
import com.yy.videoplayer.decoder.YYVideoLibMgr;
import com.yy.yylivesdk4cloud.audio.IAudioFrameObserver;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;
import com.yy.yylivesdk4cloud.system.YYForeBackgroundListener;
import com.yy.yylivesdk4cloud.system.YYNetStateService;
import com.yy.yylivesdk4cloud.video.serviceConfig.ArgoServiceImp;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 用户SDK初始化后拿到YYLiveAPI实例：YYLiveAPI.sharedInstance();
 */

public class YYLiveAPI {

    /**
     * The four component objects stay null if the yylivesdk4cloud library fails to load, because
     * the constructor returns before creating them.
     */
    private YYLivePlayer mPlayer = null;
    private YYLivePublisher mPublisher = null;
    private YYLivePublishChannel mPubChannel = null;
    private YYNetStateService mNetStateService = null;
    private YYForeBackgroundListener mForeBackgroundListener = null;
    private String mVersion = null;
    private int mVersionInt = 0;
    /**
     * Created anew on each successful or failed initWithAppId call; before that it is null.
     */
    private YYLiveNative.NotificationDispatcher mNotificationDispatcher = null;
    private ArgoServiceImp mArgoService = null;
    private boolean mIsInited = false;
    /**
     * Starts true, so joinChannel reports a numeric uid unless a string joinMedia ran before it.
     */
    private boolean m32BitUid = true;
    private YYLiveServiceChannel mServiceChannel = null;

    /**
     * The holder's field is not final: sharedInstance rebuilds it after deInit has set it to null.
     */
    private static class SingletonHolder{
        private static YYLiveAPI INSTANCE = new YYLiveAPI();
    }

    /**
     * A yyvideoplayer load failure is only logged and construction goes on, while a
     * yylivesdk4cloud failure stops construction and leaves the component fields null.
     */
    private YYLiveAPI() {
        try {
            System.loadLibrary("yyvideoplayer");
        }catch (Throwable e){
            e.printStackTrace();
            YYLiveLog.error(TAG, "load yyvideoplayer failed!");
        }
        try {
            System.loadLibrary("yylivesdk4cloud");
        }catch (Throwable e){
            e.printStackTrace();
            YYLiveLog.error(TAG, "load yylivesdk4cloud failed!");
            return;
        }
        mPlayer = new YYLivePlayer();
        mPublisher = new YYLivePublisher();
        mPubChannel = new YYLivePublishChannelImp();
        mServiceChannel = new YYLiveServiceChannel();
    }

    /**
     * Synchronized so two threads calling after deInit cannot both build a new instance.
     */
    public static synchronized YYLiveAPI sharedInstance() {
        // deInit clears INSTANCE, so the next call builds a fresh instance and reloads the
        // libraries.
        if(SingletonHolder.INSTANCE == null)
            SingletonHolder.INSTANCE = new YYLiveAPI();
        return SingletonHolder.INSTANCE;
    }

    /**
     * Calls sharedInstance first so that the native libraries are loaded before the native
     * enableLog runs, even when no instance existed yet.
     */
    public static void enableLog(boolean enable, int level, String path, IYYLogCallback callback) {
        YYLiveAPI.sharedInstance();
        YYLiveNative.enableLog(enable, callback, level, path);
        YYLiveLog.release(TAG, "enableLog enable:%b level:%d", enable, level);

    }

    public void fetchedLogConfig() {
        YYLiveNative.fetchedLogConfig();
    }

    public String getVersion() {
        return mVersion;
    }

    public int getVersionInt() {
        return mVersionInt;
    }

    /**
     * Returns false without doing anything when this instance is already initialised; appContext
     * must be non-null because its toString is logged first.
     */
    public boolean initWithAppId(long appId, long sceneId, Context appContext) {
        if(mIsInited == true)
            return false;
        YYLiveLog.release(TAG, "init appId:%d sceneId:%d appContext:%s", appId, sceneId, appContext.toString());

        // Stops any net-state or background service this instance still holds before new ones are
        // created below.
        if(mNetStateService != null)
            mNetStateService.fini();
        if(mForeBackgroundListener != null)
            mForeBackgroundListener.fini();
        // The broadcast listener is registered before native init and is unregistered again if
        // that init fails.
        if (mServiceChannel != null) {
            mServiceChannel.init(appContext, appId);
            mServiceChannel.registBroadcastListener();
        }
        // Keeps the Handlers that receive SDK notifications; the native layer gets this dispatcher
        // in YYLiveNative.init.
        mNotificationDispatcher = new YYLiveNative.NotificationDispatcher() {
            // A set, so registering the same Handler twice keeps one entry and a single unregister
            // removes it.
            private final HashSet<Handler> mNotificationHandlers = new HashSet<Handler>();
            public void registerNotificationHandler(Handler handler) {
                synchronized(this.mNotificationHandlers) {
                    this.mNotificationHandlers.add(handler);
                }
            }

            public void unregisterNotificationHandler(Handler handler) {
                synchronized(this.mNotificationHandlers) {
                    this.mNotificationHandlers.remove(handler);
                }
            }

            // Returns a snapshot array taken under the lock, or null rather than an empty array
            // when no handler is registered, so callers must check for null.
            public Object[] collectNotificationHandlers() {
                Object[] handlers = null;
                synchronized(this.mNotificationHandlers) {
                    if(this.mNotificationHandlers.size() > 0) {
                        handlers = this.mNotificationHandlers.toArray();
                    }

                    return handlers;
                }
            }
        };
        // The same device info object is given to native init and later to the Argo config
        // service.
        YYDeviceInfo info = new YYDeviceInfo(appContext);
        YYVideoLibMgr.instance().init(appContext, "1.0", "YYLiveDemo", android.os.Build.VERSION.RELEASE, Build.MODEL, null);
        int ret = YYLiveNative.init(appId, sceneId, appContext, info, mNotificationDispatcher);
        // On a negative result, mIsInited stays false, the broadcast listener is unregistered
        // and no net-state, background or config service is started.
        if (ret < 0) {
            YYLiveLog.error(TAG, "init failed!");
            if (mServiceChannel != null) {
                mServiceChannel.unregistBroadcastListener();
            }
            return false;
        }
        mNetStateService = new YYNetStateService(appContext);
        mForeBackgroundListener = new YYForeBackgroundListener(appContext);
        mNetStateService.init();
        mForeBackgroundListener.init();
        VideoLibAPI.instance().initVideoLib(appId, sceneId, appContext);
        YYVideoLibMgr.instance().init(appContext, "1.0", "YYLiveDemo", android.os.Build.VERSION.RELEASE, Build.MODEL, null);
        // Version fields are read only after a successful native init; until then getVersion
        // returns null and getVersionInt returns 0.
        mVersion = YYLiveNative.getVersion();
        mVersionInt = YYLiveNative.getVersionInt();
        // Created with the initial scene id; setSceneId, joinMedia and joinChannel later update
        // its profile params and re-query configs.
        mArgoService = new ArgoServiceImp(appContext, info, appId, sceneId);
        mIsInited = true;
        YYLiveLog.release(TAG, "init succeeded, version %s versionInt %d", mVersion, mVersionInt);

        return true;
    }

    /**
     * Does nothing unless initWithAppId succeeded; it stops each service, unregisters the
     * broadcast listener, calls native fini and then clears the fields initWithAppId filled.
     */
    public void deInit() {
        if(mIsInited == false)
            return;
        if(mNetStateService != null)
            mNetStateService.fini();
        if(mForeBackgroundListener != null)
            mForeBackgroundListener.fini();
        if (mServiceChannel != null) {
            mServiceChannel.unregistBroadcastListener();
        }
        if(mArgoService != null)
            mArgoService.fini();
        YYLiveNative.fini();
        mNetStateService = null;
        mForeBackgroundListener = null;
        mArgoService = null;
        mVersion = null;
        mVersionInt = 0;
        mIsInited = false;
        // Only the services and version fields are reset; player, publisher and channel objects
        // remain on this old instance, which sharedInstance no longer returns.
        SingletonHolder.INSTANCE = null;
        YYLiveLog.release(TAG, "[call] YYLiveAPI.deInit success");
    }

    /**
     * Goes through the dispatcher created in initWithAppId, so it relies on init having run on
     * this instance.
     */
    public void registerNotificationHandler(Handler handler) {
        YYLiveLog.release(TAG, "registerNotificationHandler %s", handler.toString());
        mNotificationDispatcher.registerNotificationHandler(handler);
    }

    public void unregisterNotificationHandler(Handler handler) {
        YYLiveLog.release(TAG, "unregisterNotificationHandler %s", handler.toString());
        mNotificationDispatcher.unregisterNotificationHandler(handler);
    }

    public void setAreaType(int areaType) {
        YYLiveLog.release(TAG, "setAreaType %d", areaType);
        YYLiveNative.setAreaType(areaType);
    }

    public void enableVad(boolean enable) {
        YYLiveLog.release(TAG, "enableVad %b", enable);
        YYLiveNative.enableVad(enable);
    }

    /**
     * When the config service exists, the new scene id is stored as a profile param and configs
     * are queried again before the native layer is told.
     */
    public void setSceneId(long sceneid) {
        if(mArgoService != null) {
            mArgoService.setProfileParam("scene_id", String.valueOf(sceneid));
            mArgoService.queryConfigs();
        }
        YYLiveLog.release(TAG, "setSceneId %d", sceneid);
        YYLiveNative.setSceneId(sceneid);
    }

    /**
     * A null token is ignored; only its length is logged, and the native call gets null as its
     * second argument.
     */
    public void updateToken(byte[] token) {
        if(token == null)
            return;
        YYLiveLog.release(TAG, "updateToken sToken %d", token.length);
        YYLiveNative.updateToken(token, null);
    }

    /**
     * Marks the uid as numeric for later joinChannel calls and refreshes the Argo configs for it;
     * sid and subSid are sent as 0.
     */
    public void joinMedia(long uid) {
        YYLiveLog.release(TAG, "joinMedia %d", uid);
        set32BitUid(true);
        fetchConfigsWith(Long.toString(uid));
        YYLiveNative.joinMedia(uid, 0L, 0L);
    }

    public void joinMedia(long uid, long sid, long subSid) {
        YYLiveLog.release(TAG, "joinMedia %d %d %d", uid, sid, subSid);
        set32BitUid(true);
        fetchConfigsWith(Long.toString(uid));
        YYLiveNative.joinMedia(uid, sid, subSid);
    }

    /**
     * A null uid is turned into an empty string, which is then used for the config query and the
     * native join.
     */
    public void joinMedia(String uid, long sid, long subSid) {
        if(uid == null)
            uid = "";
        YYLiveLog.release(TAG, "joinMedia %s %d %d", uid, sid, subSid);
        // Marks the uid as a string, so a following joinChannel passes false for its 32-bit flag.
        set32BitUid(false);
        fetchConfigsWith(uid);
        YYLiveNative.joinMedia(uid, sid, subSid);
    }

    /**
     * Does nothing before a successful init, because the config service exists only from then on.
     */
    private void fetchConfigsWith(String uid) {
        if(mArgoService != null) {
            YYLiveLog.release(TAG, "fetchConfigsWith %s", uid);
            mArgoService.setProfileParam("uid", uid);
            mArgoService.queryConfigs();
        }
    }

    public void leaveMedia() {
        YYLiveLog.release(TAG, "leaveMedia");
        YYLiveNative.leaveMedia();
    }

    /**
     * Returns false without touching anything when channelId or uid is null; otherwise it
     * subscribes broadcasts, refreshes configs for the uid and channel, and joins, always
     * returning true.
     */
    public boolean joinChannel(String channelId , String uid, int role) {
        if(channelId == null || uid == null) {
            YYLiveLog.info(TAG, "joinChannel param error");
            return false;
        }
        if(mServiceChannel != null)
            mServiceChannel.subscribeBroadcast(channelId, uid);
        if(mArgoService != null) {
            mArgoService.setProfileParam("uid", uid);
            mArgoService.setProfileParam("channel_id", channelId);
            mArgoService.queryConfigs();
        }
        YYLiveLog.info(TAG, "joinChannel %s %s %d", channelId, uid, role);
        // m32BitUid follows the last joinMedia: true for a numeric uid, false for a string one.
        YYLiveNative.joinChannel(channelId, uid, m32BitUid, role);
        return true;
    }

    /**
     * Unsubscribes broadcasts before the native leave, mirroring the order used in joinChannel.
     */
    public void leaveChannel() {
        if(mServiceChannel != null) {
            mServiceChannel.unSubscribeBroadcast();
        }
        YYLiveLog.info(TAG, "leaveChannel");
        YYLiveNative.leaveChannel();
    }

    private void set32BitUid(boolean set) {
        YYLiveLog.release(TAG, "set32BitUid %b", set);
        m32BitUid = set;
    }

    public void setUserRole(int role) {
        YYLiveLog.release(TAG, "setUserRole %d", role);
        YYLiveNative.setUserRole(role);
    }

    public void enableLowLatency(boolean enable) {
        YYLiveLog.release(TAG, "enableLowLatency %b", enable);
        YYLiveNative.enableLowLatency(enable);
    }

    public void setChannelProfile(int profile) {
        YYLiveLog.release(TAG, "setChannelProfile %d", profile);
        YYLiveNative.setChannelProfile(profile);
    }

    public void setPlayVolumeInterval(int interval, int moreThanThd, int lessThanThd) {
        YYLiveNative.setPlayVolumeInterval(interval, moreThanThd, lessThanThd);
    }

    public void setCaptureVolumeInterval(int interval, int moreThanThd, int lessThanThd) {
        YYLiveNative.setCaptureVolumeInterval(interval, moreThanThd, lessThanThd);
    }

    public boolean startAudioSaver(String path, int forChannel, int iseffective) {
        return YYLiveNative.startAudioSaver(path, forChannel, iseffective);
    }

    public boolean stopAudioSaver() {
        return YYLiveNative.stopAudioSaver();
    }

    public YYLivePublisher getPublisher() {
        return this.mPublisher;
    }
    public YYLivePublishChannel getPublishChannel() { return this.mPubChannel; }
    public YYLivePlayer getPlayer() {
        return this.mPlayer;
    }

    public void setExternalAudioProcessor(long eap) {
        YYLiveLog.release(TAG, "setExternalAudioProcessor %d", eap);
        YYLiveNative.setExternalAudioProcessor(eap);
    }

    public void enableAudioPlaySpectrum(boolean enable) {
        YYLiveNative.enableAudioPlaySepctrum(enable);
    }

    public void setAudioPlaySpectrumInfo(int size, int interval) {
        YYLiveNative.setAudioPlaySepctrumInfo(size, interval);
    }

    public void enableAudioDataIndication(boolean enable) {
        YYLiveNative.enableAudioDataIndication(enable);
    }

    public void enableCapturePcmDataCallBack(boolean enable, int sampleRate, int channel) {
        YYLiveNative.enableCapturePcmDataCallBack(enable, sampleRate, channel);
    }

    /**
     * Rejects unsupported formats with false and sends nothing to native code; -1 is accepted for
     * either parameter. For example, sampleRate 22050 returns false, while 44100 with channel 2
     * passes both checks and returns true.
     */
    public boolean enableRenderPcmDataCallBack(boolean enable, int sampleRate, int channel) {
        if(sampleRate != -1 && sampleRate != 8000 && sampleRate != 16000 && sampleRate != 44100 && sampleRate != 48000)
            return false;
        if(channel != -1 && channel != 1 && channel != 2)
            return false;
        YYLiveNative.enableRenderPcmDataCallBack(enable, sampleRate, channel);
        return true;
    }

    public void sendUserAppMsgData(byte[] data) {
        if(data == null)
            return;
        YYLiveNative.sendUserAppMsgData(data);
    }

    /**
     * Silently ignored before a successful init, or after deInit.
     */
    public void setArgoConfig(HashMap<Integer,Integer> configs) {
        if(mIsInited)
            YYLiveNative.setArgoConfig(configs);
    }

    public void setHttpsBinaryResponse(String action, byte[] data, int status, int errid, int request_id) {
        YYLiveNative.setHttpsBinaryResponse(action, data, status, errid, request_id);
    }

    public void setHttpsTextResponse(String action, String text, int status, int errid, int request_id) {
        YYLiveNative.setHttpsTextResponse(action, text, status, errid, request_id);
    }

    public int setPreviewRenderMode(int mode) {
        return YYLiveNative.setPreviewRenderMode(mode);
    }

    /**
     * Always returns 0, whatever the native registration does.
     */
    public int registerAudioFrameObserver(IAudioFrameObserver observer) {
        YYLiveNative.registerAudioFrameObserver(observer);
        return 0;
    }

    public int setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int save_frame_size) {
        YYLiveNative.setRecordingAudioFrameParameters(sampleRate, channel, mode, save_frame_size);
        return 0;
    }

    public int setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int save_frame_size) {
        YYLiveNative.setPlaybackAudioFrameParameters(sampleRate, channel, mode, save_frame_size);
        return 0;
    }

    /**
     * Log tag shared by every log call in this class.
     */
    final static String TAG = "ycall-Java";
}
