// Stand-in for the video decoding and rendering library (com.yy.videoplayer): H264 hardware
// decoding support.
package com.yy.videoplayer.decoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The H264 hardware decoder.
 */
public class H264DecRender {

    /** True when the device has a hardware H264 decoder. */
    public static boolean IsAvailable() {
        return hasHardwareDecoder("video/avc");
    }

    /** True when MediaCodecList holds a hardware-accelerated decoder for the MIME type. */
    static boolean hasHardwareDecoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder() || !info.isHardwareAccelerated()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
