/*
 * Implements the publish channel in two ways. Preview, camera, orientation, watermark, beauty, mic
 * volume, capture attachment and publish-mode lookups go to the publisher that YYLiveAPI holds.
 * Interaction, single publishing, capture start and stop, audio and video enabling, profile
 * changes and user sync log a release line and then call the native engine directly. It keeps no
 * state of its own, so its calls can come in any order that the publisher and engine accept.
 */
package com.yy.yylivesdk4cloud;

import android.graphics.Bitmap;

import com.yy.mediaframework.gpuimage.custom.OrangeFilterWrapper;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The publish channel that YYLiveAPI hands out. What YYLivePublisher already does goes to it; the
 * rest goes to the engine.
 */
public class YYLivePublishChannelImp implements YYLivePublishChannel {

    YYLivePublishChannelImp() {
    }

    /**
     * Looked up on every call rather than stored, so each call reaches whatever publisher the API
     * singleton holds at that moment.
     */
    private YYLivePublisher publisher() {
        return YYLiveAPI.sharedInstance().getPublisher();
    }

    @Override
    public int startPreview(Object view, int PlayType, int videoMode) {
        return publisher().startPreviewWithView(view, PlayType, videoMode);
    }

    @Override
    public int stopPreview() {
        return publisher().stopPreview();
    }

    @Override
    public int startLiveInteract(YYLiveLayout layout) {
        YYLiveLog.release("ycall-Java", "startLiveInteract %s", layout);
        // layout is passed on as it is; the log line uses its toString.
        return YYLiveNative.startLiveInteract(layout);
    }

    @Override
    public int stopLiveInteract() {
        YYLiveLog.release("ycall-Java", "stopLiveInteract");
        return YYLiveNative.stopLiveInteract();
    }

    @Override
    public int startAudioInteract(ArrayList<String> appUids) {
        YYLiveLog.release("ycall-Java", "startAudioInteract %s", appUids);
        // The uid list goes to the engine unchanged, null included.
        return YYLiveNative.startAudioInteract(appUids);
    }

    @Override
    public int stopAudioInteract() {
        YYLiveLog.release("ycall-Java", "stopAudioInteract");
        return YYLiveNative.stopAudioInteract();
    }

    @Override
    public int startSinglePublish(int publishMode, int channelNum) {
        YYLiveLog.release("ycall-Java", "startSinglePublish mode:%d channels:%d", publishMode, channelNum);
        return YYLiveNative.startSinglePublish(publishMode, channelNum);
    }

    @Override
    public int stopSinglePublish() {
        YYLiveLog.release("ycall-Java", "stopSinglePublish");
        return YYLiveNative.stopSinglePublish();
    }

    @Override
    public int updatePublishMode(int publishMode) {
        YYLiveLog.release("ycall-Java", "updatePublishMode %d", publishMode);
        return YYLiveNative.updatePublishMode(publishMode);
    }

    @Override
    public HashMap<Integer, String> getPublishMode(int playType) {
        // The interface name differs from the publisher's: this returns the publisher's
        // supported-mode map for playType.
        return publisher().getSupportModeInfoWithPlayType(playType);
    }

    @Override
    public int getDefaultPublishMode(int playType) {
        return publisher().getDefaultPublishVideoMode(playType);
    }

    @Override
    public YYPublishInfo getCurrentPublishInfo() {
        // Unlike the other direct native calls, this writes no log line.
        return YYLiveNative.getCurrentPublishInfo();
    }

    @Override
    public boolean setCameraPosition(int cameraPosition) {
        return publisher().setCameraPosition(cameraPosition);
    }

    @Override
    public void setPublishOrientation(int eOrientation) {
        // Renamed on the way through to the publisher's setOrientation; it returns nothing.
        publisher().setOrientation(eOrientation);
    }

    @Override
    public int setWatermark(int x, int y, Bitmap image) {
        return publisher().setWatermark(x, y, image);
    }

    @Override
    public int setFaceBeautyLevel(float beautylevel) {
        return publisher().setFaceBeautyLevel(beautylevel);
    }

    @Override
    public boolean setMicVolume(int micVolume) {
        return publisher().setMicVolume(micVolume);
    }

    @Override
    public OrangeFilterWrapper getBeautyFilter() {
        return publisher().getBeautyFilter();
    }

    @Override
    public void attachAudioCapture(YYLiveAudioCapture audioCapture) {
        publisher().attachAudioCapture(audioCapture);
    }

    @Override
    public void attachVideoCapture(YYLiveVideoCapture videoCapture) {
        publisher().attachVideoCapture(videoCapture);
    }

    @Override
    public void syncUserInfo(String anchorUid, String anchorChannelId, boolean callNull, int anchorPluginId) {
        // Only the uid and channel are logged; callNull and anchorPluginId still reach the engine.
        YYLiveLog.release("ycall-Java", "syncUserInfo uid:%s channel:%s", anchorUid, anchorChannelId);
        YYLiveNative.syncUserInfo(anchorUid, anchorChannelId, callNull, anchorPluginId);
    }

    @Override
    public int startCapture() {
        YYLiveLog.release("ycall-Java", "startCapture");
        return YYLiveNative.startCapture();
    }

    @Override
    public int stopCapture() {
        YYLiveLog.release("ycall-Java", "stopCapture");
        return YYLiveNative.stopCapture();
    }

    @Override
    public void setAudioEnable(boolean start) {
        YYLiveLog.release("ycall-Java", "setAudioEnable %b", start);
        YYLiveNative.setAudioEnable(start);
    }

    @Override
    public void setVideoEnable(boolean start) {
        YYLiveLog.release("ycall-Java", "setVideoEnable %b", start);
        YYLiveNative.setVideoEnable(start);
    }

    @Override
    public int updatePlayTypeAndPublishMode(int newPlayType, int newVideoMode) {
        YYLiveLog.release("ycall-Java", "updatePlayTypeAndPublishMode playType:%d mode:%d", newPlayType, newVideoMode);
        // Changes the play type and publish mode in one engine call.
        return YYLiveNative.updatePlayTypeAndPublishMode(newPlayType, newVideoMode);
    }

    @Override
    public void updateProfile(int width, int height, int frameRate, int bitrate) {
        YYLiveLog.release("ycall-Java", "updateProfile %d %d %d %d", width, height, frameRate, bitrate);
        // The four values are passed in the order width, height, frame rate, bitrate.
        YYLiveNative.updateProfile(width, height, frameRate, bitrate);
    }
}
