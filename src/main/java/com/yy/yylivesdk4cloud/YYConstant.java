/*
 * Groups the SDK's integer option codes into nested holder classes, one class per option kind, so
 * callers can pass named values to YYLiveAPI and the publisher or player instead of raw ints.
 * Nothing here checks or converts the values; any int can still be passed, and the code receiving
 * them decides what each number means.
 */
package com.yy.yylivesdk4cloud;

public final class YYConstant {
    /**
     * YYLiveAPI.setUserRole and joinChannel both take the role as a plain int and forward it
     * unchanged to native code.
     */
    public static final class YYUserRole {
        public final static int YYUSER_ROLE_AUDIENCE = 0; //观众
        public final static int YYUSER_ROLE_ANCHOR = 1; //主播
    }

    /**
     * Uses the same numbers, 0 to 2, as YYVideoViewScaleMode below, so a value of one kind matches
     * the other by number.
     */
    public final static class YYVideoRenderMode {
        public final static int YR_RENDER_MODE_FILL = 0;          //!< 填充
        public final static int YR_RENDER_MODE_ASPECT_FIT = 1;    //!< 缩放
        public final static int YR_RENDER_MODE_CLIP_TO_BOUNDS = 2;//!< 裁切
    }

    /**
     * YYLiveAPI.setChannelProfile takes an int profile and passes it straight to native code
     * without checking it against this range.
     */
    public final static class YYLiveRtcProfile {
        public final static int YR_PROFILE_DEFAULT = 0;
        public final static int YR_PROFILE_NORMAL = 1;
        public final static int YR_PROFILE_ONLY_AUDIO = 2;
    }
    
    /**
     * The levels rise with severity from 0 to 4, then jump to 10 for the release level;
     * YYLiveAPI.enableLog hands the chosen int directly to the native logger.
     */
    public final static class YYLogLevel {
        public final static int YYLOG_LEVEL_TRACE = 0;
        public final static int YYLOG_LEVEL_DEBUG = 1;
        public final static int YYLOG_LEVEL_INFO = 2;
        public final static int YYLOG_LEVEL_WARN = 3;
        public final static int YYLOG_LEVEL_ERROR = 4;
        public final static int YYLOG_LEVEL_RELEASE = 10;
    }

    /**
     * Only two positions exist here, 0 and 1.
     */
    public final static class YYCameraPosition {
        public final static int YYCAMERA_POSITION_FRONT = 0; //前置摄像头
        public final static int YYCAMERA_POSITION_BACK = 1; //后置摄像头
    }

    public final static class YYPublishOrientation {
        public final static int YYPUBLISH_VIDEO_ORIENTATION_PORTRAIT = 0; //手机竖屏直播
        public final static int YYPUBLISH_VIDEO_ORIENTATION_LANDSCAPE = 1; //手机横屏直播
    }

    /**
     * Numbering starts at 1, not 0, so a zero-initialised int matches neither encoder.
     */
    public final static class YYVideoEncodeType {
        public final static int YYVIDEO_ENCODE_TYPE_H264 = 1; //h264编码
        public final static int YYVIDEO_ENCODE_TYPE_H265 = 2; //h265编码
    }

    public final static class YYVideoViewScaleMode {
        public final static int YYVIDEOVIEW_SCALE_MODE_FILL = 0; //填充
        public final static int YYVIDEOVIEW_SCALE_MODE_ASPECT_FIT= 1; //缩放
        public final static int YYVIDEOVIEW_SCALE_MODE_CLIP_TO_BOUNDS = 2; //裁切
    }

    /**
     * Kept for callers that still pass these codes; the levels run from 1 to 5 in order of
     * resolution.
     */
    @Deprecated
    public final static class YYStreamLevelType {
        public final static int YYSTREAM_LEVEL_360P = 1; //360p清晰度
        public final static int YYSTREAM_LEVEL_540P = 2; //540p清晰度
        public final static int YYSTREAM_LEVEL_720P = 3; //720p清晰度
        public final static int YYSTREAM_LEVEL_720P60S = 4; //720p60s清晰度
        public final static int YYSTREAM_LEVEL_1080P = 5; //1080p清晰度
    }

    public final static class YYSoundEffectMode {
        public final static int YYSOUND_EFFECT_MODE_NONE = 0; //不使用音效
        public final static int YYSOUND_EFFECT_MODE_VALLEY = 1; //谷音效果
        public final static int YYSOUND_EFFECT_MODE_RANDB = 2; //R&B音效
        public final static int YYSOUND_EFFECT_MODE_KTV = 3; //KTV音效
        public final static int YYSOUND_EFFECT_MODE_CHARMING = 4; //魅力音效
    }

    /**
     * Levels 1 to 7 rise in quality; the four top levels differ only in the bitrate named in each
     * comment.
     */
    public final static class YYVideoLevel {
        public final static int YYVIDEO_LEVEL_NORMAL = 1; //流畅
        public final static int YYVIDEO_LEVEL_HIGHQULITY = 2; //高清
        public final static int YYVIDEO_LEVEL_SUPERQULITY = 3; //超清
        public final static int YYVIDEO_LEVEL_BLUERAY_2M = 4; //原画2M
        public final static int YYVIDEO_LEVEL_BLUERAY_4M = 5; //原画4M
        public final static int YYVIDEO_LEVEL_BLUERAY_6M = 6; //原画6M
        public final static int YYVIDEO_LEVEL_BLUERAY_8M = 7; //原画8M
    }

    /**
     * Values 0 to 2 select one of three publish and play modes, described in the comment on each
     * value.
     */
    public final static class YYPublishPlayType {
        public final static int YYPUBLISH_PLAY_SINGLE = 0; //实时单流互动（在推流、拉流状态下，同时混合其他主播视频流进行视频连麦）
        public final static int YYPUBLISH_PLAY_INTERACT = 1; //实时双路互动（在推流、拉流状态下，同时混合、拉取其他主播视频流进行视频连麦）
        public final static int YYPUBLISH_PLAY_SCREENCAP = 2; //屏幕分享（后台本地屏幕录制推流，各方拉流观看）
    }

    /**
     * Values 1 to 7 equal the YYVideoLevel values of the same names; only the default, -1, has no
     * YYVideoLevel equivalent.
     */
    public final static class YYPublishVideoMode {
        public final static int YYPUBLISH_VIDEO_MODE_DEFAULT = -1; //默认
        public final static int YYPUBLISH_VIDEO_MODE_NORMAL = 1; //流畅
        public final static int YYPUBLISH_VIDEO_MODE_HIGHQULITY = 2; //高清
        public final static int YYPUBLISH_VIDEO_MODE_SUPERQULITY = 3; //超清
        public final static int YYPUBLISH_VIDEO_MODE_BLUERAY_2M = 4; //原画2M
        public final static int YYPUBLISH_VIDEO_MODE_BLUERAY_4M = 5; //原画4M
        public final static int YYPUBLISH_VIDEO_MODE_BLUERAY_6M = 6; //原画6M
        public final static int YYPUBLISH_VIDEO_MODE_BLUERAY_8M = 7; //原画8M
    }

    /**
     * Starts at 1, so 0 is not a valid view type.
     */
    public final static class YYVideoViewType {
        public final static int YYVIDEO_VIEW_PREVIEW = 1; //预览用的VideoView
        public final static int YYVIDEO_VIEW_PLAYVIEW = 2; //观众拉流播放用的VideoView
    }

    /**
     * Values 0 to 2 are contiguous, then 100 and 101 stand apart; YYLiveAPI.setAreaType forwards
     * its int to native code without checking it against these values.
     */
    public final static class YYAreaType {
        public final static int YYAREA_DEFAULT = 0;
        public final static int YYAREA_RUSSIA = 1;
        public final static int YYAREA_MALAYSIA = 2;
        public final static int YYAREA_FOREIGN = 100;
        public final static int YYAREA_RESERVED = 101;
    }
}
