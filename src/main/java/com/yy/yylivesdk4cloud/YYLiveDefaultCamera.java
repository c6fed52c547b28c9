package com.yy.yylivesdk4cloud;

/**
 * The engine's built-in camera.
 */
public class YYLiveDefaultCamera implements YYLiveVideoCapture {
}
