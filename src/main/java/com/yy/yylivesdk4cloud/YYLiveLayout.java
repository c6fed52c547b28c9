package com.yy.yylivesdk4cloud;

/**
 * How the streams of an interactive broadcast are laid out; handed to the engine as it is.
 */
public class YYLiveLayout {
}
