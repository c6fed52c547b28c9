package com.yy.yylivesdk4cloud;

/**
 * Callbacks for channel, audio, video and connection events. Implementers must provide every
 * method.
 */
public interface YYLiveRtcEventHandler {
    public class RtcStats {
        public int temp;
    }

    /**
     * One entry per speaker in onAudioVolumeIndication.
     */
    public class AudioVolumeInfo {
        public int pts;
        public String uid;
        public int volume;
    }

    void onError(int errorCode);
    void onJoinChannelSuccess(String userId, String channelId, int pts);
    void onLeaveChannel(RtcStats stats);
    /**
     * 鉴权结果 auth state
     *
     * @param isSuc 鉴权是否成功
     * @param result 鉴权结果
     */
    void onBizAuthResult(boolean isSuc, int result);
    /**
     * 鉴权结果 auth state
     *
     * @param result 鉴权结果
     */
    void onSdkAuthResult(int result);
    /**
     * 输出音量
     *
     * @param speakers 发言者变量, {@link AudioVolumeInfo}
     * @param totalVolume 当前时间播放音量
     */
    void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume);
    void onCaptureVolumeIndication(int vol, int pts, int channels);
    void onAudioQuality(String users, int quality, short delay, short lost);
    void onConnectionLost();
    void onConnectionInterrupted();
    void onAudioRouteChanged(int routing);
    /**
     * Delivers played audio per remote user, identified by both userId and ssrc.
     */
    void onAudioPlayData(byte[] buffer, long samples, long renderTimeMs, String userId, long ssrc);
    void onAudioPlaySpectrumData(byte[] buffer);
    void onAudioCapturePcmData(byte[] buffer, int samples, int sampleRateHz, int channels);
    void onAudioRenderPcmData(byte[] buffer, int samples, long bytesPerSample, int channels, int sampleRateHz);
    void onRecvUserAppMsgData(byte[] data, String desc);

    /**
     * 发送APP Data返回的错误码
     *
     * @param errCode 错误码
     */
    void onSendAppMsgDataFailedStatus(int errCode);

    void didAudioMuted(String userId, boolean muted);
    void didVideoMuted(String userId, boolean muted);
    /**
     * userId is a long here and in onVideoSizeChanged, while the other callbacks use String ids.
     */
    void onFirstRemoteVideoFrame(long userId, int pts, int width, int height);
    /**
     * 视频尺寸变化回调
     *
     * @param userId 用户Id
     * @param rotation 旋转方向 -90/0/90/180
     * @param width 原始视频宽
     * @param height 原始视频高
     */
    void onVideoSizeChanged(long userId, int rotation, int width, int height);

}
