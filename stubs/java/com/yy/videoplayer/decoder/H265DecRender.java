// Stand-in for the video decoding and rendering library (com.yy.videoplayer): H265 hardware
// decoding support.
package com.yy.videoplayer.decoder;

/**
 * The H265 hardware decoder.
 */
public class H265DecRender {

    /** True when the device has a hardware H265 decoder. */
    public static boolean IsAvailable() {
        return H264DecRender.hasHardwareDecoder("video/hevc");
    }
}
