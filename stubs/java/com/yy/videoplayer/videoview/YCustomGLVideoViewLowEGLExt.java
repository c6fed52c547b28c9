// Stand-in for the video decoding and rendering library (com.yy.videoplayer): see YSpVideoView.
package com.yy.videoplayer.videoview;

import android.content.Context;

/**
 * The custom GL view for Jelly Bean and Jelly Bean MR1.
 */
public class YCustomGLVideoViewLowEGLExt extends YSpVideoView {
    public YCustomGLVideoViewLowEGLExt(Context context) {
        super(context);
    }
}
