package com.yy.yylivesdk4cloud.video.serviceConfig;

/**
 * Applies decode configs to the player side.
 */
public interface IVideoPlayerInterface {
    void performVideoConfig(VideoLiveConfig[] configs);

    /**
     * VideoPlayerImp answers this from H265DecRender.IsAvailable.
     */
    boolean H265PlaySupport();
}
