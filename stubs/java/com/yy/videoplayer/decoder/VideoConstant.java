// Stand-in for the video decoding and rendering library (com.yy.videoplayer): its view kinds and
// scale modes.
package com.yy.videoplayer.decoder;

/**
 * Constants of the player library.
 */
public class VideoConstant {

    /** The kinds of video view. */
    public enum ViewType {
        SURFACE_VIDEO_VIEW,
        NO_GL_VIDEO_VIEW,
        CUSTOM_GL_VIDEO_VIEW_LOW,
        CUSTOM_GL_VIDEO_VIEW_HIGH,
        GL_VIDEO_VIEW
    }

    /** How a video fills its view. */
    public enum ScaleMode {
        FillParent,
        AspectFit,
        ClipToBounds
    }
}
