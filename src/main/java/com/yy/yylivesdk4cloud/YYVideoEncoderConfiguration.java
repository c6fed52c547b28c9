package com.yy.yylivesdk4cloud;

/**
 * The play type and publish mode that the local preview and video publishing use.
 */
public class YYVideoEncoderConfiguration {
    /**
     * Defaults are the single play type with the default publish mode. Both are read as they stand
     * when preview or publishing starts.
     */
    public int playType = YYConstant.YYPublishPlayType.YYPUBLISH_PLAY_SINGLE;
    public int publishMode = YYConstant.YYPublishVideoMode.YYPUBLISH_VIDEO_MODE_DEFAULT;
}
