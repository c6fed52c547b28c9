// Stand-in for the video decoding and rendering library (com.yy.videoplayer): see YSpVideoView.
package com.yy.videoplayer.videoview;

import android.content.Context;

/**
 * The custom GL view from Jelly Bean MR2 on.
 */
public class YCustomGLVideoViewHighEGLExt extends YSpVideoView {
    public YCustomGLVideoViewHighEGLExt(Context context) {
        super(context);
    }
}
