// Stand-in for the video decoding and rendering library (com.yy.videoplayer): see YSpVideoView.
package com.yy.videoplayer.videoview;

import android.content.Context;

/**
 * The view for hardware-decoded video (a SurfaceView in the library).
 */
public class YSurfaceVideoViewExt extends YSpVideoView {
    public YSurfaceVideoViewExt(Context context) {
        super(context);
    }
}
