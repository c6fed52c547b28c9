package com.yy.yylivesdk4cloud.video.serviceConfig;

import java.util.HashMap;

/**
 * Receives what JsonParseImp reads from the config texts.
 */
public interface IVideoConfigCallbackInterface {
    /** The entries of one config kind, each stamped with its play type. */
    void notifyJsonConfigResult(VideoLiveConfig[] configs);

    /** The play transcoding map, from code to code. */
    void notifyJsonPlayModeMap(HashMap<Integer, Integer> map);
}
