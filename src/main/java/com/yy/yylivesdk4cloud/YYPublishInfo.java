/*
 * Holds, unchanged after construction, the frame rate, video and audio bitrates and frame size of
 * a published stream. PublishRunTimeInfo carries it, and
 * YYLivePublishChannelImp.getCurrentPublishInfo returns one from the engine.
 */
package com.yy.yylivesdk4cloud;

/**
 * What a published stream is sent with now.
 */
public class YYPublishInfo {
    private final int mFps;
    private final int mBitrate;
    private final int mAudioBitrate;
    private final int mWidth;
    private final int mHeight;

    public YYPublishInfo(int fps, int bitrate, int audioBitrate, int width, int height) {
        mFps = fps;
        mBitrate = bitrate;
        mAudioBitrate = audioBitrate;
        mWidth = width;
        mHeight = height;
    }

    public int getFps() {
        return mFps;
    }

    public int getBitrate() {
        return mBitrate;
    }

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
