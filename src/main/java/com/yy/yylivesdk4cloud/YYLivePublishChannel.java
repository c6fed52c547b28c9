package com.yy.yylivesdk4cloud;

import android.graphics.Bitmap;

import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract for a publishing channel: preview, interactive and single-stream publishing, capture
 * sources and audio/video effects. Int results follow each method's own note, mostly 0 for success
 * and -1 or non-zero for failure.
 */
public interface YYLivePublishChannel {

    /**
     * 开始预览
     *
     * @param view       视频预览的view，可以是surfaceView，也可以是封装了surfaceView的view
     * @param PlayType   视频间通play type，1小视频，0普通，目的是获取对应的视频参数
     * @param videoMode  具体模式
     * @return 0成功，-1失败
     */
    int startPreview(Object view, int PlayType, int videoMode);

    /**
     * 停止现在的视频预览
     * @return 0成功，-1失败
     */
    int stopPreview();

    /**
     * 开启推流互动
     *
     * @param layout 主播互动流布局
     * @return 0成功，-1失败
     */
    int startLiveInteract(YYLiveLayout layout);

    /**
     * 停止推流互动
     *
     * @return 0成功，-1失败
     */
    int stopLiveInteract();

    /**
     * 开启语音上麦
     *
     * @param appUids 视频用户uid数组
     * @return 0成功，-1失败
     */
    int startAudioInteract(ArrayList<String> appUids);

    /**
     * 停止语音上麦，在startAudioInteract之后使用
     * @return 0成功，-1失败
     */
    int stopAudioInteract();

    /**
     * 设置单流主播推流，不支持连麦，可以开启语音或视频
     *
     * @param publishMode 推流类型
     * @param channelNum 目标音频推流 Channel 个数
     * @return 0 成功，-1 失败
     */
    int startSinglePublish(int publishMode, int channelNum);

    /**
     * 结束主播模式
     *
     * @return 0 成功，-1 失败
     */
    int stopSinglePublish();

    /**
     * 更新推流模式。
     *
     * @param publishMode 推流模式。
     * @return 0 成功，-1 失败。
     */
    int updatePublishMode(int publishMode);

    /**
     * 获取支持的推流模式。
     *
     * @param playType 推流业务。
     * @return HashMap类型。key为推流模式，value为推流模式描述。
     */
    HashMap<Integer, String> getPublishMode(int playType);

    /**
     * 获取默认的推流模式。
     *
     * @param playType 推流业务。
     * @return 推流模式。
     */
    int getDefaultPublishMode(int playType);

    /**
     * 当前推流质量信息。
     *
     * @return 当前推流质量信息，信息类为YYPublishInfo。
     */
    YYPublishInfo getCurrentPublishInfo();

    /**
     * 设置摄像头。
     *
     * @param cameraPosition 0:后置摄像头；1:前置摄像头。
     * @return true: 设置成功; false:设置失败。
     */
    boolean setCameraPosition(int cameraPosition);

    /**
     * 设置视频采集方向。
     *
     * @param eOrientation 视频方向：0-横屏home键在右；1-竖屏；2-横屏home键在左。
     */
    void setPublishOrientation(int eOrientation);

    /**
     * 设置观众拉视频流的水印
     *
     * @param x 水印的横向位置
     * @param y 水印的纵向位置
     * @param image 水印的图片
     * @return 0 成功，-1 失败
     */
    int setWatermark(int x, int y, Bitmap image);

    /**
     * 设置美颜等级
     *
     * @param beautylevel 美颜等级[0-1.0]0表示最低
     * @return 设置结果
     */
    int setFaceBeautyLevel(float beautylevel);

    /**
     * 设置麦克风音量。
     *
     * @param micVolume 麦克风音量
     * @return true: 设置成功; false:设置失败。
     */
    boolean setMicVolume(int micVolume);

    OrangeFilterWrapper getBeautyFilter();

    /**
     * 设置自定义采集音频
     * @param audioCapture 自定义音频采集
     */
    void attachAudioCapture(YYLiveAudioCapture audioCapture);

    /**
     * 设置自定义采集视频
     * @param videoCapture 自定义视频采集
     */
    void attachVideoCapture(YYLiveVideoCapture videoCapture);

    /**
     * 同步登陆用户信息
     * @param anchorUid
     * @param anchorChannelId
     * @param callNull
     * @param anchorPluginId
     */
    void syncUserInfo(String anchorUid, String anchorChannelId, boolean callNull, int anchorPluginId);

    /**
     * 开始数据采集
     *
     */
    int startCapture();

    /**
     * 停止数据采集
     *
     */
    int stopCapture();

    /**
     * True enables audio and false disables it; the parameter name is start in both cases.
     */
    void setAudioEnable(boolean start);

    /**
     * True enables video and false disables it; the parameter name is start in both cases.
     */
    void setVideoEnable(boolean start);

    /**
     * 更新Play Type和推流模式
     * @param newPlayType
     * @param newVideoMode
     * @return 0成功，非0失败
     */
    int updatePlayTypeAndPublishMode(int newPlayType, int newVideoMode);

    /**
     * 动态更新视频采集参数
     * @param width 宽
     * @param height 高
     * @param frameRate 帧率
     * @param bitrate 码率
     */
    public void updateProfile(int width, int height, int frameRate, int bitrate);

}
