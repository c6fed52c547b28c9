// Stand-in for the video capture and encoding library (com.yy.mediaframework): the camera
// capture settings.
package com.yy.mediaframework;

/**
 * Camera capture frame rate and resolution.
 */
public class CameraPreviewConfig {
    public int mCaptureFrameRate = 24;
    public int mCaptureResolutionWidth = 720;
    public int mCaptureResolutionHeight = 1280;

    @Override
    public String toString() {
        return "CameraPreviewConfig{frameRate=" + mCaptureFrameRate + ", width=" + mCaptureResolutionWidth
                + ", height=" + mCaptureResolutionHeight + "}";
    }
}
