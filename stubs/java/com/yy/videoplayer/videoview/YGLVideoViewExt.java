// Stand-in for the video decoding and rendering library (com.yy.videoplayer): see YSpVideoView.
package com.yy.videoplayer.videoview;

import android.content.Context;

/**
 * The GLSurfaceView-based view.
 */
public class YGLVideoViewExt extends YSpVideoView {
    public YGLVideoViewExt(Context context) {
        super(context);
    }
}
