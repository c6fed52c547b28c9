// Stand-in for the video capture and encoding library (com.yy.mediaframework): the encoder kinds.
package com.yy.mediaframework.base;

/**
 * Which encoder produces the video.
 */
public enum VideoEncoderType {
    HARD_ENCODER_H264,
    HARD_ENCODER_H265,
    SOFT_ENCODER_X264
}
