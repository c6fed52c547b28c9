// Stand-in for the video capture and encoding library (com.yy.mediaframework): a step of the
// encoder's resolution adaptation.
package com.yy.mediaframework.inteligence.common;

/**
 * A resolution step the encoder may switch to; filled from the config server's JSON by field name.
 */
public class ResolutionModifyConfig {
    public int width;
    public int height;
    public int frameRate;
    public int bitRate;

    @Override
    public String toString() {
        return "ResolutionModifyConfig{width=" + width + ", height=" + height + ", frameRate=" + frameRate
                + ", bitRate=" + bitRate + "}";
    }
}
