/*
 * Forwards preview, publish, capture-source and audio-effect calls to the static YYLiveNative
 * entry points, adding a little argument checking on the Java side. Capture sources default to the
 * instance's own YYLiveDefaultCamera and YYLiveDefaultMic. startPreviewWithView attaches the
 * camera and startPublishAudio attaches the mic when no capture source has been set. Publish-mode
 * queries run their play type through convertPlayType before reaching native code. The last audio
 * config passed to startPublishAudio is kept locally for getCurPublishAudioConfig, while the
 * current video config is read back from native code.
 */
package com.yy.yylivesdk4cloud;

import android.graphics.Bitmap;

import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.mediaframework.utils.YMFLog;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;
import com.yy.yylivesdk4cloud.video.YYVideoLogCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class YYLivePublisher {

    /**
     * Set only by startPublishAudio, including its default config when null was passed.
     */
    private YYPublishAudioConfig mAudioConfig = null;
    private YYLiveAudioCapture mAudioCapture = null;
    /**
     * Created once per publisher and shared with native code whenever no custom mic is attached.
     */
    private YYLiveDefaultMic mDefaultMic = new YYLiveDefaultMic();
    /**
     * Records the config last given to startPublishVideo or updatePublishVideoConfig;
     * getCurPublishVideoConfig reads native state instead of this field.
     */
    private YYPublishVideoConfig mVideoConfig = null;
    private YYLiveVideoCapture mVideoCapture = null;
    private YYLiveDefaultCamera mDefaultCamera = new YYLiveDefaultCamera();

    public interface IAudioPublisher {
        void pushAudioData(byte[] data, long timeStamp);
    }

    public interface IVideoPublisher {
        void pushVideoData();

        void pushVideoData(byte[] data, YYConstant.YYVideoEncodeType encodeType, long timestamp, long durationUs);
    }

    /**
     * Package-private, so instances come from inside this package; the video log callback is
     * registered with YMFLog before any native call is made through this object.
     */
    YYLivePublisher() {
        YMFLog.registerLogger(YYVideoLogCallback.sharedInstance());
    }

    /**
     * 开始预览，未设置视频采集时使用默认摄像头
     *
     * @param view 视频预览的view，可以是surfaceView，也可以是封装了surfaceView的view
     * @param playType 视频间通play type，1小视频，0普通，目的是获取对应的视频参数
     * @param publishVideoMode 具体模式
     * @return 0成功，非0失败
     */
    public int startPreviewWithView(Object view, int playType, int publishVideoMode) {
        // A preview started with no capture attached uses the default camera, and mVideoCapture
        // stays set for later calls.
        if (mVideoCapture == null) {
            attachVideoCapture(mDefaultCamera);
        }
        // view is dereferenced for this log line, so a null view is not accepted.
        YYLiveLog.release("ycall-Java","startPreviewWithView view:%s", view.toString());
        return YYLiveNative.startVideoPreview(view, playType, publishVideoMode);
    }

    /**
     * 停止现在的视频预览
     *
     * @return 0成功，非0失败
     */
    public int stopPreview() {
        YYLiveLog.release("ycall-Java","stopVideoPreview");
        return YYLiveNative.stopVideoPreview();
    }

    /**
     * 设置推流参数
     *
     * @param rtmpSwitch 推流开关
     * @param rtmpUrl rtmp推流url
     * @param rtmpstream rtmp stream
     */
    public void setLivePublishRtmpParam(boolean rtmpSwitch, String rtmpUrl, String rtmpstream) {
        YYLiveLog.release("ycall-Java","setLivePublishRtmpParam");
        YYLiveNative.setLivePublishRtmpParam(rtmpSwitch, rtmpUrl, rtmpstream);
    }

    /**
     * 获取美颜filter
     *
     */
    public OrangeFilterWrapper getBeautyFilter() {
        return YYLiveBridgeLib.getInstance().getBeautyFilter();
    }

    /**
     * 开始推流
     *
     * @param streamName 流名
     * @param groupNames 互推组名，可为空
     * @param config 视频推流配置 使用默认请置空
     * @return 0成功，非0失败
     */
    public int startPublishVideo(final String streamName, ArrayList<String> groupNames, YYPublishVideoConfig config) {
        // A null or empty name returns -1 without touching native state or mVideoConfig.
        if (streamName == null || streamName.isEmpty()) {
            YYLiveLog.error("ycall-Java","startPublishVideo stream name must be set");
            return -1;
        }
        // Null group and config arguments are replaced with an empty list and a default config, so
        // native code always receives non-null objects.
        if (groupNames == null) {
            groupNames = new ArrayList<String>(0);
        }
        if (config == null) {
            config = new YYPublishVideoConfig();
        }
        mVideoConfig = config;
        YYLiveLog.release("ycall-Java","startPublishVideo streamName:%s, groupNames size:%d, config:%s", streamName, groupNames.size(), config.toString());
        return YYLiveNative.startPublishVideo(streamName, groupNames, config);
    }

    /**
     * 停止视频推流
     *
     * @return 0成功，非0失败
     */
    public int stopPublishVideo() {
        YYLiveLog.release("ycall-Java","stopPublishVideo");
        return YYLiveNative.stopPublishVideo();
    }


    /**
     * 获取视频分辨率。
     *
     * @param playType 推流业务。
     * @return HashMap类型，key为推流模式，value为推流模式描述。
     */
    public HashMap<Integer, String> getSupportModeInfoWithPlayType(int playType) {
        // Callers pass public play-type constants; native code receives the converted internal
        // value.
        int type = convertPlayType(playType);
        return YYLiveNative.getSupportModeInfoWithPlayType(type);
    }

    /**
     * 是否禁用硬件编码器。
     *
     */
    public void disableHardEncoder(Boolean disable){
        YYLiveNative.disableHardEncoder(disable);
    }

    /**
     * 获取视频配置
     * 根据获取的视频分辨率进行设置
     * @param playType      推流业务
     * @param videoMode       推流配置
     * @return 返回YYPublishVideoConfig配置结构体
     */
    public YYPublishVideoConfig getRemotePublishVideoConfig(int playType, int videoMode){
        // Same conversion as the other play-type queries; videoMode is passed through unchanged.
        int type = convertPlayType(playType);
        return YYLiveNative.getRemoteVideoConfig(type, videoMode);
    }

    /**
     * 获取默认视频分辨率
     * @param playType      推流业务。
     * @return 推流配置
     */
    public int getDefaultPublishVideoMode(int playType){
        int type = convertPlayType(playType);
        return YYLiveNative.getDefaultPublishVideoMode(type);
    }

    /**
     * 当前视频配置。
     * @return              当前视频配置信息，信息类为YYPublishVideoConfig
     */
    public YYPublishVideoConfig getCurPublishVideoConfig(){
        // Read from native code each time, not from mVideoConfig.
        return YYLiveNative.getVideoConfig();
    }

    /**
     * 更新视频配置
     *
     * @param videoConfig 视频配置信息
     * @return 是否更新成功
     */
    public boolean updatePublishVideoConfig(YYPublishVideoConfig videoConfig){
        // The field is updated even when the native update reports failure.
        mVideoConfig = videoConfig;
        return YYLiveNative.updateVideoConfig(videoConfig);
    }

    /**
     * 音频推流接口
     *
     * @param streamName 流名
     * @param groupNames 互推分组名
     * @param config     音频推流配置
     * @return 0成功，-1失败
     */
    public int startPublishAudio(final String streamName, ArrayList<String> groupNames, YYPublishAudioConfig config) {
        // This runs before the stream-name check, so even a rejected call attaches the default
        // mic. mAudioCapture is not set here, so each call repeats this until attachAudioCapture
        // is used.
        if (mAudioCapture == null) {
            YYLiveNative.attachAudioCapture(mDefaultMic);
        }
        if (streamName == null || streamName.isEmpty()) {
            YYLiveLog.error("ycall-Java","startPublishAudio stream name must be set");
            return -1;
        }
        if (groupNames == null) {
            groupNames = new ArrayList<String>(0);
        }
        if (config == null) {
            // Default audio config built with argument 4 when the caller passes null.
            config = new YYPublishAudioConfig(4);
        }
        mAudioConfig = config;
        YYLiveLog.release("ycall-Java","startPublishAudio streamName:%s, groupNames size:%d, config:%s", streamName, groupNames.size(), config.toString());
        return YYLiveNative.startPublishAudio(streamName, groupNames, config);
    }

    /**
     * 停止音频推流
     */
    public int stopPublishAudio() {
        YYLiveLog.release("ycall-Java","stopPublishAudio");
        return YYLiveNative.stopPublishAudio();
    }

    /**
     * Returns null until startPublishAudio has passed its checks once.
     */
    public YYPublishAudioConfig getCurPublishAudioConfig() {
        return mAudioConfig;
    }

    /**
     * 设置摄像头。
     *
     * @param cameraPosition 0:后置摄像头；1:前置摄像头。
     * @return true: 设置成功; false:设置失败。
     */
    public boolean setCameraPosition(int cameraPosition) {
        YYLiveLog.release("ycall-Java","setCameraPosition %d", cameraPosition);
        return YYLiveNative.setCameraPosition(cameraPosition);
    }


    /**
     * 设置水印
     *
     * @param x     水印的横向位置
     * @param y     水印的纵向位置
     * @param image 水印的图片
     */
    public int setWatermark(int x, int y, Bitmap image) {
        // A missing image returns -1 without logging or calling native code.
        if (image == null) {
            return -1;
        }
        YYLiveLog.release("ycall-Java","setWatermark in (%d,%d)", x, y);
        return YYLiveNative.setWatermark(x, y, image);
    }

    /**
     * 设置美颜等级
     *
     * @param beautylevel 美颜等级[0-1.0]0表示最低
     */
    public int setFaceBeautyLevel(float beautylevel) {
        // Clamps into 0 to 1 with a small tolerance: 1.5 becomes 1, -0.2 becomes 0, 0.5 passes
        // unchanged, and a positive value below 1e-6 is snapped to 0.
        if (beautylevel >= 1 + 1e-6f) {
            beautylevel = 1;
        } else if (beautylevel < 1e-6f) {
            beautylevel = 0;
        }
        YYLiveLog.release("ycall-Java","setFaceBeautyLevel %f", beautylevel);
        return YYLiveNative.setFaceBeautyLevel(beautylevel);
    }

    /**
     * 设置麦克风音量，负值按0处理
     *
     * @param micVolume 麦克风音量
     */
    public boolean setMicVolume(int micVolume) {
        // Only the lower bound is enforced here: -5 becomes 0, and large values pass through as
        // given.
        if(micVolume<0) {
            micVolume = 0;
        }
        YYLiveLog.release("ycall-Java","setMicVolume %d", micVolume);
        return YYLiveNative.setMicVolume(micVolume);
    }

    /**
     * 开启语音活动检测
     * @param enableVad 是否启用
     */
    public void enableVad(boolean enableVad){
        YYLiveLog.release("ycall-Java","enableVad %b", enableVad);
        YYLiveNative.enableVad(enableVad);
    }

    /**
     * Gq增益接口
     * @param enable 是否启用
     */
    public void EnableEqualizer(boolean enable){
        YYLiveLog.release("ycall-Java","EnableEqualizer %b", enable);
        YYLiveNative.EnableEqualizer(enable);
    }

    /**
     * 设置gq增益接口的各个子带
     * @param data 各个子带的数组
     */
    public void SetGqGains(int[] data){
        // The band array goes to native code as given, with no null or length check and no log
        // line.
        YYLiveNative.SetGqGains(data);
    }

    /**
     * 开启压缩
     * @param enable 是否启用
     */
    public void EnableCompressor(boolean enable){
        // Unlike the equalizer switch, the compressor and limiter switches are forwarded without
        // logging.
        YYLiveNative.EnableCompressor(enable);
    }

    /**
     * 开启限制器
     * @param enable 是否启用
     */
    public void EnableLimiter(boolean enable){
        YYLiveNative.EnableLimiter(enable);
    }

    /**
     * 设置压缩参数
     * @param Threshold 阈定值
     * @param Gain 增益
     * @param ratio 比率
     * @param knee 曲线形状
     * @param fReleaseTime 动态压缩防回弹时间参数
     * @param fAttackTime 包络跟踪攻击时间参数
     */
    public void SetCompressorParam(int Threshold,
                                   int Gain,
                                   int ratio,
                                   int knee,
                                   int fReleaseTime,
                                   int fAttackTime){
        // All six values pass through in the same order with no range checks on this side.
        YYLiveNative.SetCompressorParam(Threshold,Gain,ratio,knee,fReleaseTime,fAttackTime);
    }


    /**
     * 设置限制器参数
     * @param fCeiling 启止门限值
     * @param fThreshold 阈定值
     * @param fPreGain 预增益
     * @param fRelease 动态压缩防回弹时间参数
     * @param fAttack 包络跟踪攻击时间参数
     * @param fLookahead 预留时间
     * @param fLookaheadRatio 预留比率
     * @param fRMS 控制参数
     * @param fStLink 控制联动
     */
    public void SetLimiterParam(float fCeiling,
                                float fThreshold,
                                float fPreGain,
                                float fRelease,
                                float fAttack,
                                float fLookahead,
                                float fLookaheadRatio,
                                float fRMS,
                                float fStLink
                                ){
        // Forwarded to the native method named setLimiterParameter, in the declared parameter
        // order.
        YYLiveNative.setLimiterParameter(fCeiling,
                fThreshold,
                fPreGain,
                fRelease,
                fAttack,
                fLookahead,
                fLookaheadRatio,
                fRMS,
                fStLink);
    }

    /**
     * 混响效果的开关
     * @param enable 使能
     */
    public void EnableReverb(boolean enable){
        YYLiveNative.EnableReverb(enable);
    }

    /**
     * 混响效果附加参数
     * @param RoomSize 房间大小
     * @param PreDelay 预延时
     * @param Reverberance 混响
     * @param HfDamping 高频衰减
     * @param ToneLow 低频滤波
     * @param ToneHigh 高频滤波
     * @param WetGain 湿信号增益
     * @param DryGain 干信号增益
     * @param StereoWidth 立体声宽度
     */

    public void setReverbExParameter(float RoomSize,
                                     float PreDelay,
                                     float Reverberance,
                                     float HfDamping,
                                     float ToneLow,
                                     float ToneHigh,
                                     float WetGain,
                                     float DryGain,
                                     float StereoWidth ){
        // The nine reverb values are forwarded unchanged and unlogged; EnableReverb switches the
        // effect on or off separately.
        YYLiveNative.setReverbExParameter(RoomSize,
                PreDelay,
                Reverberance,
                HfDamping,
                ToneLow,
                ToneHigh,
                WetGain,
                DryGain,
                StereoWidth);
    }

    /**
     * 获取直播内部默认的mic
     * @return mic
     */
    public YYLiveDefaultMic getDefaluteMic() {
        // Returns the same instance that is attached whenever null or no mic is given.
        return mDefaultMic;
    }

    /**
     * 外界可设置自己采集的mic行为对象，为空时使用默认mic
     * @param yyLiveAudioCapture mic对象
     */
    public void attachAudioCapture(YYLiveAudioCapture yyLiveAudioCapture) {
        // Null falls back to the default mic, so mAudioCapture is non-null after this call and
        // native code receives that same object.
        if(yyLiveAudioCapture==null) {
            mAudioCapture = mDefaultMic;
        } else {
            mAudioCapture = yyLiveAudioCapture;
        }
        YYLiveLog.release("ycall-Java","attachAudioCapture %s", mAudioCapture.toString());
        YYLiveNative.attachAudioCapture(mAudioCapture);
    }

    /**
     * The list goes straight to native code and does not change mAudioCapture.
     */
    public void setMixAudioCapture(ArrayList<YYLiveAudioCapture> yyLiveAudioCaptures) {
        YYLiveNative.setMixAudioCapture(yyLiveAudioCaptures);
    }

    /**
     * 获取直播内部默认的camera
     * @return camera
     */
    public YYLiveDefaultCamera getDefaluteCamera() {
        return mDefaultCamera;
    }

    /**
     * 外界可设置自己采集的camera行为对象，为空时使用默认camera
     * @param yyLiveVideoCapture camera对象
     */
    public void attachVideoCapture(YYLiveVideoCapture yyLiveVideoCapture) {
        // Null falls back to the default camera; the chosen object is both remembered and handed
        // to native code.
        if(yyLiveVideoCapture==null) {
            mVideoCapture = mDefaultCamera;
        } else {
            mVideoCapture = yyLiveVideoCapture;
        }
        YYLiveLog.release("ycall-Java","attachVideoCapture %s", mVideoCapture.toString());
        YYLiveNative.attachVideoCapture(mVideoCapture);
    }


    public void setMixVideoCapture(ArrayList<YYLiveVideoCapture> yyLiveVideoCaptures) {
        YYLiveNative.setMixVideoCapture(yyLiveVideoCaptures);
    }

    /**
     * 设置录屏采集对象
     * @param yyLiveScreenCapture 录屏采集对象
     */
    public void initSreenLiveSession(YYLiveScreenCapture yyLiveScreenCapture) {
        // Null is ignored here, so unlike attachVideoCapture it never switches back to the default
        // camera.
        if(yyLiveScreenCapture == null)
            return;
        // The screen capture object is attached as an ordinary video capture, replacing any camera
        // attached before.
        attachVideoCapture(yyLiveScreenCapture);
    }

    /**
     * 设置视频采集方向。
     *
     * @param eOrientation 视频方向：0-横屏home键在右；1-竖屏；2-横屏home键在左。
     */
    public void setOrientation(int eOrientation) {
        YYLiveNative.setOrientation(eOrientation);
    }

    /**
     * 设置外部音频输入源
     *
     * @param mode
     */
    public void setAudioSourceType(int mode) {
         // No validation or logging; mode goes to native code unchanged.
         YYLiveNative.setAudioSourceType(mode);
    }

    /**
     * 设置耳返开关
     * @param enable
     * @return 是否成功打开耳返
     */
    public boolean enableInEarMonitor(boolean enable) {
        return YYLiveNative.enableInEarMonitor(enable);
    }

    /**
     * 设置音效
     * @param mode
     */
    public void setSoundEffect(int mode){
        YYLiveLog.release("ycall-Java","YYLivePublisher::setSoundEffect %d", mode);
        YYLiveNative.setSoundEffect(mode);
    }

    // 将对外的推流业务类型转换为内部类型，未知类型原样返回
    private int convertPlayType(int playType){
        // Starting from playType makes the fall-through case return the input value unchanged.
        int newType = playType;
        switch (playType){
            // Each public constant maps to a fixed internal value: single to 0, interact to 1,
            // screen capture to 5.
            case YYConstant.YYPublishPlayType.YYPUBLISH_PLAY_SINGLE:
                newType = 0;
                break;
            case YYConstant.YYPublishPlayType.YYPUBLISH_PLAY_INTERACT:
                newType = 1;
                break;
            case YYConstant.YYPublishPlayType.YYPUBLISH_PLAY_SCREENCAP:
                newType = 5;
                break;
        }

        return newType;
    }
}
