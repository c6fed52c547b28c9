/*
 * Copies the encoded size, frame rate, bitrates and encoder type out of a VideoEncoderConfig into
 * public fields that a caller can edit.
 */
package com.yy.yylivesdk4cloud;

import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;

/**
 * Video publishing settings: the encoded size, rates and encoder. The defaults are the encoder's.
 */
public class YYPublishVideoConfig {
    public int encodeWidth;
    public int encodeHeight;
    public int frameRate;
    public int bitRate;
    public int maxBitRate;
    public VideoEncoderType encodeType;

    public YYPublishVideoConfig() {
        // The defaults are whatever a fresh VideoEncoderConfig holds.
        this(new VideoEncoderConfig());
    }

    public YYPublishVideoConfig(VideoEncoderConfig config) {
        // The values are copied once, so later changes to config do not reach this object.
        encodeWidth = config.mEncodeWidth;
        encodeHeight = config.mEncodeHeight;
        frameRate = config.mFrameRate;
        bitRate = config.mBitRate;
        maxBitRate = config.mMaxBitRate;
        encodeType = config.mEncodeType;
    }

    @Override
    public String toString() {
        // For example, 640 by 360 at 15 fps gives "640x360 fps:15 bitRate:... maxBitRate:...
        // encodeType:...".
        return encodeWidth + "x" + encodeHeight + " fps:" + frameRate + " bitRate:" + bitRate
                + " maxBitRate:" + maxBitRate + " encodeType:" + encodeType;
    }
}
