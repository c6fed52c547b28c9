package com.yy.yylivesdk4cloud;

/**
 * One published stream of a speaker: audio, or video shown in toView.
 */
public class YYLiveStream {
    public String streamName;
    public long speakerUid;
    public int appId;
    public boolean bVideo;
    public Object toView;
    public int scaleMode = 1;
    /**
     * These three are filled by YYLivePlayer when subscribing and on size changes.
     */
    public long startSubscribeTime;
    public int width;
    public int height;
}
