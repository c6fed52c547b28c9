/*
 * Stand-in for the SDK's native media engine (libyylivesdk4cloud.so and the media servers behind
 * it), which cannot be had here. It is a plain engine: every call is kept under its name, with its
 * values, and can be read back with get(); calls that start something (publishing, preview,
 * joins, interacts) are dropped again by their stop call. Playing follows the remote streams that
 * setRemoteStreams announces; other far-side events reach the SDK through post(). Encoding,
 * decoding, networking and audio devices are not rebuilt: setters keep their value and calls
 * answer success.
 */
package com.yy.yylivesdk4cloud.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.yylivesdk4cloud.BuildConfig;
import com.yy.yylivesdk4cloud.IYYLogCallback;
import com.yy.yylivesdk4cloud.YYDeviceInfo;
import com.yy.yylivesdk4cloud.YYLiveAudioCapture;
import com.yy.yylivesdk4cloud.YYLiveGroup;
import com.yy.yylivesdk4cloud.YYLiveLayout;
import com.yy.yylivesdk4cloud.YYLiveNotification;
import com.yy.yylivesdk4cloud.YYLivePlayerView;
import com.yy.yylivesdk4cloud.YYLiveStream;
import com.yy.yylivesdk4cloud.YYLiveVideoCapture;
import com.yy.yylivesdk4cloud.YYPublishAudioConfig;
import com.yy.yylivesdk4cloud.YYPublishInfo;
import com.yy.yylivesdk4cloud.YYPublishVideoConfig;
import com.yy.yylivesdk4cloud.audio.IAudioFrameObserver;
import com.yy.yylivesdk4cloud.video.serviceConfig.VideoConfigManager;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class YYLiveNative {

    /**
     * Where the engine's notifications go: YYLiveAPI implements it, and each registered Handler
     * receives every notification as a Message (what, obj).
     */
    public interface NotificationDispatcher {
        void registerNotificationHandler(Handler handler);

        void unregisterNotificationHandler(Handler handler);

        Object[] collectNotificationHandlers();
    }

    private static final Map<String, Object> sState = Collections.synchronizedMap(new HashMap<String, Object>());
    private static final Map<String, YYLiveStream> sPlaying = new LinkedHashMap<String, YYLiveStream>();
    private static final Map<String, List<YYLiveStream>> sRemoteStreams = new HashMap<String, List<YYLiveStream>>();
    private static final Set<Long> sAudioFilePlayers = new TreeSet<Long>();
    private static NotificationDispatcher sDispatcher = null;
    private static String sJoinedChannel = null;
    private static long sNextId = 0;
    private static int sPlayType = 0;
    private static int sPublishMode = -1;

    private static boolean sLogEnabled = false;
    private static IYYLogCallback sLogCallback = null;
    private static int sLogLevel = 0;
    private static String sLogPath = "";

    // ---- what the engine was told

    private static void keep(String name, Object... values) {
        sState.put(name, values.length == 1 ? values[0] : Arrays.asList(values));
    }

    private static void drop(String name) {
        sState.remove(name);
    }

    /**
     * The value last given to the call of that name (a List when it took several), or null when
     * it was never made or was stopped since.
     */
    public static Object get(String name) {
        return sState.get(name);
    }

    /**
     * The names of the streams and groups being played, in the order they started.
     */
    public static synchronized List<String> getPlayingStreams() {
        return new ArrayList<String>(sPlaying.keySet());
    }

    // ---- the far side

    /**
     * Sends a notification to every registered handler, as the engine does.
     */
    public static void post(int what, Object info) {
        NotificationDispatcher dispatcher = sDispatcher;
        Object[] handlers = dispatcher == null ? null : dispatcher.collectNotificationHandlers();
        if (handlers == null) {
            return;
        }
        for (Object handler : handlers) {
            Message.obtain((Handler) handler, what, info).sendToTarget();
        }
    }

    /**
     * Replaces a channel's remote streams and announces them when that channel is joined.
     */
    public static synchronized void setRemoteStreams(String channelId, List<YYLiveStream> streams) {
        sRemoteStreams.put(channelId, new ArrayList<YYLiveStream>(streams));
        if (channelId.equals(sJoinedChannel)) {
            post(24, new YYLiveNotification.StreamsNotify(channelId, new ArrayList<YYLiveStream>(streams)));
        }
    }

    // ---- log

    public static synchronized void enableLog(boolean enable, IYYLogCallback callback, int level, String path) {
        sLogEnabled = enable;
        sLogCallback = callback;
        sLogLevel = level;
        sLogPath = path;
    }

    public static synchronized void log(int level, String tag, String message) {
        if (!sLogEnabled || level < sLogLevel) {
            return;
        }
        String line = tag + ": " + message;
        if (sLogPath != null && !sLogPath.isEmpty()) {
            try (FileWriter writer = new FileWriter(sLogPath, true)) {
                writer.write(line + "\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (sLogCallback != null) {
            sLogCallback.onLog(level, line);
        }
    }

    public static void fetchedLogConfig() {
        keep("fetchedLogConfig", true);
    }

    // ---- life

    public static synchronized int init(long appId, long sceneId, Context context, YYDeviceInfo info, NotificationDispatcher dispatcher) {
        sDispatcher = dispatcher;
        keep("init", appId, sceneId, info);
        return 0;
    }

    public static synchronized void fini() {
        sDispatcher = null;
        sJoinedChannel = null;
        sPlayType = 0;
        sPublishMode = -1;
        sPlaying.clear();
        sRemoteStreams.clear();
        sState.clear();
    }

    public static String getVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static int getVersionInt() {
        int version = 0;
        for (String part : BuildConfig.VERSION_NAME.split("\\.")) {
            version = version * 100 + Integer.parseInt(part);
        }
        return version;
    }

    public static void setNetState(int type) {
        keep("setNetState", type);
    }

    public static void setAppBackground(boolean background) {
        keep("setAppBackground", background);
    }

    public static void setAreaType(int areaType) {
        keep("setAreaType", areaType);
    }

    public static void setSceneId(long sceneId) {
        keep("setSceneId", sceneId);
    }

    public static void setArgoConfig(HashMap<Integer, Integer> configs) {
        keep("setArgoConfig", configs);
    }

    // ---- session and channel

    public static void updateToken(byte[] token, String info) {
        keep("updateToken", token, info);
    }

    public static void joinMedia(long uid, long sid, long subSid) {
        keep("joinMedia", uid, sid, subSid);
    }

    public static void joinMedia(String uid, long sid, long subSid) {
        keep("joinMedia", uid, sid, subSid);
    }

    public static void leaveMedia() {
        drop("joinMedia");
    }

    public static synchronized void joinChannel(String channelId, String uid, boolean is32BitUid, int role) {
        keep("joinChannel", channelId, uid, is32BitUid, role);
        sJoinedChannel = channelId;
        List<YYLiveStream> streams = sRemoteStreams.get(channelId);
        post(24, new YYLiveNotification.StreamsNotify(channelId,
                streams == null ? new ArrayList<YYLiveStream>() : new ArrayList<YYLiveStream>(streams)));
    }

    public static synchronized void leaveChannel() {
        drop("joinChannel");
        sJoinedChannel = null;
    }

    public static void setUserRole(int role) {
        keep("setUserRole", role);
    }

    public static void enableLowLatency(boolean enable) {
        keep("enableLowLatency", enable);
    }

    public static void setChannelProfile(int profile) {
        keep("setChannelProfile", profile);
    }

    public static void setVoiceOnlySdk(boolean voiceOnly) {
        keep("setVoiceOnlySdk", voiceOnly);
    }

    public static void setChannelName(String channelName) {
        keep("setChannelName", channelName);
    }

    public static void subscribeBroadcast(long appId, String channelId, String uid) {
        keep("subscribeBroadcast", appId, channelId, uid);
    }

    public static void unSubscribeBroadcast(long appId, String channelId, String uid) {
        drop("subscribeBroadcast");
    }

    // ---- playing

    /**
     * Each group plays as a stream named after it. A video stream whose view is a
     * YYLivePlayerView is shown in it, in the stream's scale mode.
     */
    public static synchronized void startPlayStreams(List<YYLiveStream> streams, List<YYLiveGroup> groups) {
        for (YYLiveStream stream : streamsOf(streams, groups)) {
            sPlaying.put(stream.streamName, stream);
            if (stream.bVideo && stream.toView instanceof YYLivePlayerView) {
                YYLivePlayerView view = (YYLivePlayerView) stream.toView;
                view.prepareView(VideoConfigManager.instance().getPlayViewTypeFromStream(1));
                view.setScaleMode(stream.scaleMode);
                view.linkToStream(++sNextId);
            }
            post(2, new YYLiveNotification.PlayStatusInfo(stream, 0));
        }
    }

    public static synchronized void stopPlayStreams(List<YYLiveStream> streams, List<YYLiveGroup> groups) {
        for (YYLiveStream stream : streamsOf(streams, groups)) {
            YYLiveStream started = sPlaying.remove(stream.streamName);
            if (started != null && started.bVideo && started.toView instanceof YYLivePlayerView) {
                ((YYLivePlayerView) started.toView).unLinkFromStream();
            }
            post(2, new YYLiveNotification.PlayStatusInfo(stream, 2));
        }
    }

    private static List<YYLiveStream> streamsOf(List<YYLiveStream> streams, List<YYLiveGroup> groups) {
        List<YYLiveStream> all = new ArrayList<YYLiveStream>();
        if (streams != null) {
            all.addAll(streams);
        }
        if (groups != null) {
            for (YYLiveGroup group : groups) {
                YYLiveStream stream = new YYLiveStream();
                stream.streamName = group.groupName;
                stream.appId = group.appId;
                all.add(stream);
            }
        }
        return all;
    }

    public static void setPlayViewScaleMode(YYLivePlayerView view, int mode) {
        view.setScaleMode(mode);
    }

    public static void enableLoudSpeaker(boolean enable) {
        keep("enableLoudSpeaker", enable);
    }

    public static boolean getLoudSpeakerEnabled() {
        return Boolean.TRUE.equals(get("enableLoudSpeaker"));
    }

    public static void enableAllMute(boolean mute) {
        keep("enableAllMute", mute);
    }

    public static void enableMute(boolean mute, String uid) {
        keep("enableMute:" + uid, mute);
    }

    public static void enableMute(boolean mute, long uid) {
        keep("enableMute:" + uid, mute);
    }

    public static boolean setSpeakerVolume(int volume) {
        keep("setSpeakerVolume", volume);
        return true;
    }

    public static boolean setPlayVolume(int volume, long uid) {
        keep("setPlayVolume:" + uid, volume);
        return true;
    }

    // ---- audio

    public static void enableVad(boolean enable) {
        keep("enableVad", enable);
    }

    public static void setPlayVolumeInterval(int interval, int moreThanThd, int lessThanThd) {
        keep("setPlayVolumeInterval", interval, moreThanThd, lessThanThd);
    }

    public static void setCaptureVolumeInterval(int interval, int moreThanThd, int lessThanThd) {
        keep("setCaptureVolumeInterval", interval, moreThanThd, lessThanThd);
    }

    public static boolean startAudioSaver(String path, int forChannel, int isEffective) {
        keep("startAudioSaver", path, forChannel, isEffective);
        return true;
    }

    public static boolean stopAudioSaver() {
        drop("startAudioSaver");
        return true;
    }

    public static void setExternalAudioProcessor(long eap) {
        keep("setExternalAudioProcessor", eap);
    }

    public static void enableAudioPlaySepctrum(boolean enable) {
        keep("enableAudioPlaySpectrum", enable);
    }

    public static void setAudioPlaySepctrumInfo(int size, int interval) {
        keep("setAudioPlaySpectrumInfo", size, interval);
    }

    public static void enableAudioDataIndication(boolean enable) {
        keep("enableAudioDataIndication", enable);
    }

    public static void enableCapturePcmDataCallBack(boolean enable, int sampleRate, int channel) {
        keep("enableCapturePcmDataCallBack", enable, sampleRate, channel);
    }

    public static void enableRenderPcmDataCallBack(boolean enable, int sampleRate, int channel) {
        keep("enableRenderPcmDataCallBack", enable, sampleRate, channel);
    }

    public static void sendUserAppMsgData(byte[] data) {
        keep("sendUserAppMsgData", data);
    }

    public static void setHttpsBinaryResponse(String action, byte[] data, int status, int errid, int requestId) {
        keep("httpsResponse", action, data, status, errid, requestId);
    }

    public static void setHttpsTextResponse(String action, String text, int status, int errid, int requestId) {
        keep("httpsResponse", action, text, status, errid, requestId);
    }

    public static void registerAudioFrameObserver(IAudioFrameObserver observer) {
        keep("registerAudioFrameObserver", observer);
    }

    public static void setRecordingAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        keep("setRecordingAudioFrameParameters", sampleRate, channel, mode, samplesPerCall);
    }

    public static void setPlaybackAudioFrameParameters(int sampleRate, int channel, int mode, int samplesPerCall) {
        keep("setPlaybackAudioFrameParameters", sampleRate, channel, mode, samplesPerCall);
    }

    public static synchronized long createAudioFilePlayer() {
        sAudioFilePlayers.add(++sNextId);
        keep("audioFilePlayers", new TreeSet<Long>(sAudioFilePlayers));
        return sNextId;
    }

    public static synchronized void destroyAudioFilePlayer(long handle) {
        sAudioFilePlayers.remove(handle);
        keep("audioFilePlayers", new TreeSet<Long>(sAudioFilePlayers));
    }

    // ---- publishing

    public static int startPublishAudio(String streamName, ArrayList<String> groupNames, YYPublishAudioConfig config) {
        keep("startPublishAudio", streamName, groupNames, config);
        return 0;
    }

    public static int stopPublishAudio() {
        drop("startPublishAudio");
        return 0;
    }

    public static int startPublishVideo(String streamName, ArrayList<String> groupNames, YYPublishVideoConfig config) {
        keep("startPublishVideo", streamName, groupNames, config);
        keep("videoConfig", config);
        return 0;
    }

    public static int stopPublishVideo() {
        drop("startPublishVideo");
        return 0;
    }

    public static YYPublishVideoConfig getVideoConfig() {
        return (YYPublishVideoConfig) get("videoConfig");
    }

    public static boolean updateVideoConfig(YYPublishVideoConfig config) {
        keep("videoConfig", config);
        return true;
    }

    public static HashMap<Integer, String> getSupportModeInfoWithPlayType(int playType) {
        return VideoConfigManager.instance().getModeListByPlayType(playType);
    }

    public static int getDefaultPublishVideoMode(int playType) {
        return VideoConfigManager.instance().getDefaultPublishVideoMode(playType);
    }

    public static YYPublishVideoConfig getRemoteVideoConfig(int playType, int videoMode) {
        return new YYPublishVideoConfig(VideoConfigManager.instance().getVideoEncodeConfigByType(playType, videoMode));
    }

    public static void disableHardEncoder(Boolean disable) {
        VideoConfigManager.instance().disableHardEncode(disable);
    }

    /**
     * The camera runs with the preview config that VideoConfigManager gives for the play type and
     * mode.
     */
    public static int startVideoPreview(Object view, int playType, int videoMode) {
        keep("startVideoPreview", view, VideoConfigManager.instance().getCameraPreviewConfigByType(playType, videoMode));
        return 0;
    }

    public static int stopVideoPreview() {
        drop("startVideoPreview");
        return 0;
    }

    public static int setPreviewRenderMode(int mode) {
        keep("setPreviewRenderMode", mode);
        return 0;
    }

    public static void stopAndRecoverVideoEncode(boolean stop) {
        keep("stopAndRecoverVideoEncode", stop);
    }

    public static void setLivePublishRtmpParam(boolean rtmpSwitch, String rtmpUrl, String rtmpStream) {
        keep("setLivePublishRtmpParam", rtmpSwitch, rtmpUrl, rtmpStream);
    }

    public static void attachAudioCapture(YYLiveAudioCapture capture) {
        keep("attachAudioCapture", capture);
    }

    public static void attachVideoCapture(YYLiveVideoCapture capture) {
        keep("attachVideoCapture", capture);
    }

    public static void setMixAudioCapture(ArrayList<YYLiveAudioCapture> captures) {
        keep("setMixAudioCapture", captures);
    }

    public static void setMixVideoCapture(ArrayList<YYLiveVideoCapture> captures) {
        keep("setMixVideoCapture", captures);
    }

    public static boolean setCameraPosition(int position) {
        keep("setCameraPosition", position);
        return true;
    }

    public static void setOrientation(int orientation) {
        keep("setOrientation", orientation);
    }

    public static int setWatermark(int x, int y, Bitmap image) {
        keep("setWatermark", x, y, image);
        return 0;
    }

    public static int setFaceBeautyLevel(float level) {
        keep("setFaceBeautyLevel", level);
        return 0;
    }

    public static boolean setMicVolume(int volume) {
        keep("setMicVolume", volume);
        return true;
    }

    public static void setAudioSourceType(int mode) {
        keep("setAudioSourceType", mode);
    }

    public static boolean enableInEarMonitor(boolean enable) {
        keep("enableInEarMonitor", enable);
        return true;
    }

    public static void setSoundEffect(int mode) {
        keep("setSoundEffect", mode);
    }

    public static void EnableEqualizer(boolean enable) {
        keep("EnableEqualizer", enable);
    }

    public static void SetGqGains(int[] gains) {
        keep("SetGqGains", gains.clone());
    }

    public static void EnableCompressor(boolean enable) {
        keep("EnableCompressor", enable);
    }

    public static void SetCompressorParam(int threshold, int gain, int ratio, int knee, int releaseTime, int attackTime) {
        keep("SetCompressorParam", threshold, gain, ratio, knee, releaseTime, attackTime);
    }

    public static void EnableLimiter(boolean enable) {
        keep("EnableLimiter", enable);
    }

    public static void setLimiterParameter(float ceiling, float threshold, float preGain, float release, float attack,
                                           float lookahead, float lookaheadRatio, float rms, float stLink) {
        keep("setLimiterParameter", ceiling, threshold, preGain, release, attack, lookahead, lookaheadRatio, rms, stLink);
    }

    public static void EnableReverb(boolean enable) {
        keep("EnableReverb", enable);
    }

    public static void setReverbExParameter(float roomSize, float preDelay, float reverberance, float hfDamping, float toneLow,
                                            float toneHigh, float wetGain, float dryGain, float stereoWidth) {
        keep("setReverbExParameter", roomSize, preDelay, reverberance, hfDamping, toneLow, toneHigh, wetGain, dryGain, stereoWidth);
    }

    // ---- the publish channel

    public static int startSinglePublish(int publishMode, int channelNum) {
        keep("startSinglePublish", publishMode, channelNum);
        return 0;
    }

    public static int stopSinglePublish() {
        drop("startSinglePublish");
        return 0;
    }

    public static int startLiveInteract(YYLiveLayout layout) {
        keep("startLiveInteract", layout);
        return 0;
    }

    public static int stopLiveInteract() {
        drop("startLiveInteract");
        return 0;
    }

    public static int startAudioInteract(ArrayList<String> uids) {
        keep("startAudioInteract", uids);
        return 0;
    }

    public static int stopAudioInteract() {
        drop("startAudioInteract");
        return 0;
    }

    public static int updatePublishMode(int publishMode) {
        keep("updatePublishMode", publishMode);
        sPublishMode = publishMode;
        return 0;
    }

    public static int startCapture() {
        keep("startCapture", true);
        return 0;
    }

    public static int stopCapture() {
        drop("startCapture");
        return 0;
    }

    public static void setAudioEnable(boolean enable) {
        keep("setAudioEnable", enable);
    }

    public static void setVideoEnable(boolean enable) {
        keep("setVideoEnable", enable);
    }

    public static int updatePlayTypeAndPublishMode(int playType, int publishMode) {
        keep("updatePlayTypeAndPublishMode", playType, publishMode);
        sPlayType = playType;
        sPublishMode = publishMode;
        return 0;
    }

    public static void updateProfile(int width, int height, int frameRate, int bitrate) {
        keep("updateProfile", width, height, frameRate, bitrate);
    }

    public static void syncUserInfo(String uid, String channelId, boolean callNull, int pluginId) {
        keep("syncUserInfo", uid, channelId, callNull, pluginId);
    }

    /**
     * The size and rates of the encoder config for the play type and the mode last set by either update call; no audio is
     * encoded here, so its rate is 0.
     */
    public static YYPublishInfo getCurrentPublishInfo() {
        VideoEncoderConfig config = VideoConfigManager.instance().getVideoEncodeConfigByType(sPlayType, sPublishMode);
        return new YYPublishInfo(config.mFrameRate, config.mBitRate, 0, config.mEncodeWidth, config.mEncodeHeight);
    }
}
