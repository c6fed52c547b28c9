package com.yy.yylivesdk4cloud.video.serviceConfig;

import com.yy.videoplayer.decoder.H265DecRender;
import com.yy.yylivesdk4cloud.video.YYVideoConfig;

/**
 * Turns hardware decoding on or off from the H264 (play type 9) and H265 (play type 10) decode
 * configs; only the first entry counts.
 */
public class VideoPlayerImp implements IVideoPlayerInterface {

    @Override
    public void performVideoConfig(VideoLiveConfig[] configs) {
        if (configs == null || configs.length == 0) {
            return;
        }
        // Only the first entry is read; the rest are ignored.
        VideoLiveConfig config = configs[0];
        if (config.playType == 9) {
            // Any other value, the default 0 included, turns hardware decoding off.
            YYVideoConfig.setHw264DecodeEnabled(config.decodeType == 1);
        } else if (config.playType == 10) {
            // H265 needs 2, not 1 as for H264.
            YYVideoConfig.setHw265DecodeEnabled(config.decodeType == 2);
        }
    }

    @Override
    public boolean H265PlaySupport() {
        return H265DecRender.IsAvailable();
    }
}
