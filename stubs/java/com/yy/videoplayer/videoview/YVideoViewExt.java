// Stand-in for the video decoding and rendering library (com.yy.videoplayer): see YSpVideoView.
package com.yy.videoplayer.videoview;

import android.content.Context;

/**
 * The view for devices without OpenGL ES 2.0.
 */
public class YVideoViewExt extends YSpVideoView {
    public YVideoViewExt(Context context) {
        super(context);
    }
}
