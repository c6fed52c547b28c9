package com.yy.yylivesdk4cloud.audio;

/**
 * Receives recorded and played audio frames in the format set by setRecordingAudioFrameParameters
 * and setPlaybackAudioFrameParameters.
 */
public interface IAudioFrameObserver {
    /**
     * The format comes with every frame, so read the fields each time rather than caching them
     * from the first frame.
     */
    boolean onRecordFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);

    boolean onPlaybackFrame(byte[] samples, int numOfSamples, int bytesPerSample, int channels, int samplesPerSec);
}
