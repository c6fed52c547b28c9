// Stand-in for the video capture and encoding library (com.yy.mediaframework): the encoder
// settings.
package com.yy.mediaframework.base;

/**
 * Encoder size, bit rates (kbps), frame rate, codec and extra parameters.
 */
public class VideoEncoderConfig {
    public int mEncodeWidth = 368;
    public int mEncodeHeight = 640;
    public int mBitRate = 600;
    public int mMaxBitRate = 0;
    public int mFrameRate = 15;
    public VideoEncoderType mEncodeType = VideoEncoderType.HARD_ENCODER_H264;
    public String mEncodeParameter = "";

    @Override
    public String toString() {
        return "VideoEncoderConfig{width=" + mEncodeWidth + ", height=" + mEncodeHeight + ", bitRate=" + mBitRate
                + ", maxBitRate=" + mMaxBitRate + ", frameRate=" + mFrameRate + ", encodeType=" + mEncodeType
                + ", encodeParameter=" + mEncodeParameter + "}";
    }
}
