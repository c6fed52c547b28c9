package com.yy.yylivesdk4cloud;

/**
 * The engine's built-in microphone.
 */
public class YYLiveDefaultMic implements YYLiveAudioCapture {
}
