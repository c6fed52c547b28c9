package com.yy.yylivesdk4cloud;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

/**
 * Plays an audio file into the published audio. Each player holds a handle of the engine's and
 * is ordered by it.
 */
public class YYLiveAudioFilePlayer implements Comparable<YYLiveAudioFilePlayer> {
    /**
     * The engine's handle, and also the only sort key.
     */
    private final long mHandle;

    /**
     * Package-private, so players are made only inside this package.
     */
    YYLiveAudioFilePlayer() {
        mHandle = YYLiveNative.createAudioFilePlayer();
    }

    /**
     * Frees the engine's player. mHandle is final, so a second call passes the same handle again.
     */
    public void destroyAudioFilePlayer() {
        YYLiveNative.destroyAudioFilePlayer(mHandle);
    }

    /**
     * Players with equal handles compare as 0.
     */
    @Override
    public int compareTo(YYLiveAudioFilePlayer other) {
        return Long.compare(mHandle, other.mHandle);
    }

    @Override
    public String toString() {
        return "YYLiveAudioFilePlayer:" + mHandle;
    }
}
