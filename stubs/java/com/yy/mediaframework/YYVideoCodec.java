// Stand-in for the video capture and encoding library (com.yy.mediaframework): hardware encoder
// names from MediaCodecList.
package com.yy.mediaframework;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * Names of the device's hardware video encoders.
 */
public class YYVideoCodec {

    /** The first hardware H264 encoder's name, or null when there is none. */
    public static String getH264EncodeName() {
        return findHardwareEncoder("video/avc");
    }

    /** The first hardware H265 encoder's name, or null when there is none. */
    public static String getH265EncodeName() {
        return findHardwareEncoder("video/hevc");
    }

    private static String findHardwareEncoder(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (!info.isEncoder() || !info.isHardwareAccelerated()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info.getName();
                }
            }
        }
        return null;
    }
}
