package com.yy.yylivesdk4cloud;

/**
 * The engine's built-in screen recorder, used as a video source.
 */
public class YYLiveScreenCapture implements YYLiveVideoCapture {
}
