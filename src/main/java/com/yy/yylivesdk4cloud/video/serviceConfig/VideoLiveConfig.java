/*
 * Plain holder with public mutable fields so that reflection can set them by JSON key. The field
 * names are therefore the text format, and renaming one quietly stops it being read. Unset fields
 * keep Java defaults: 0, or null for description, encodeId, encodeParam, blockEncode and
 * modifyConfigs.
 */
package com.yy.yylivesdk4cloud.video.serviceConfig;

import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.mediaframework.inteligence.common.ResolutionModifyConfig;

import java.util.Arrays;
import java.util.List;

/**
 * One entry of a config-server video config; JsonParseImp fills the fields by name and stamps
 * playType.
 */
public class VideoLiveConfig {
    /**
     * Set by the parser rather than read from the text; it holds one of the codes fixed in
     * JsonParseImp's parse methods.
     */
    public int playType;
    public int videoLevel;
    public int isDefault;
    public String description;
    public int cameraWidth;
    public int cameraHeight;
    public int cameraFrameRate;
    public int videoWidth;
    public int videoHeight;
    public int frameRate;
    public int curRate;
    public int maxRate;
    public VideoEncoderType encodeId;
    public String encodeParam;
    public int transcoding;
    public String[] blockEncode;
    public int beautifyLevel;
    public List<ResolutionModifyConfig> modifyConfigs;
    public int intervalSecs;
    /**
     * Read by VideoPlayerImp: 1 turns on H264 hardware decoding for play type 9, and 2 turns on
     * H265 for play type 10.
     */
    public int decodeType;

    @Override
    public String toString() {
        // Arrays.toString prints the contents of blockEncode rather than the array's identity.
        return "VideoLiveConfig{playType=" + playType + ", videoLevel=" + videoLevel + ", isDefault=" + isDefault
                + ", description=" + description + ", camera=" + cameraWidth + "x" + cameraHeight + "@"
                + cameraFrameRate + ", video=" + videoWidth + "x" + videoHeight + "@" + frameRate
                + ", curRate=" + curRate + ", maxRate=" + maxRate + ", encodeId=" + encodeId
                + ", encodeParam=" + encodeParam + ", transcoding=" + transcoding
                + ", blockEncode=" + Arrays.toString(blockEncode) + ", beautifyLevel=" + beautifyLevel
                + ", modifyConfigs=" + modifyConfigs + ", intervalSecs=" + intervalSecs
                + ", decodeType=" + decodeType + "}";
    }
}
