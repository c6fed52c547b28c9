/*
 * Exercises the engine's audio paths under Robolectric and checks, through YYLiveNative.get, the
 * value each native call ended with. The first test walks one session through enable, join,
 * publish, mute and disable. The second sends valid and out-of-range effect parameters and checks
 * that a rejected one returns a negative code and leaves the last sent value unchanged.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies the Android classes and the main Looper that the engine posts to.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPublishTest extends EngineTest {
    @Test
    public void publishMuteDisableAndPublishAgain() {
        YYLiveStream remote = new YYLiveStream();
        remote.streamName = "a_1002";
        remote.speakerUid = 1002;
        // Remote streams for room1 are set before joining, so a_1002 is already present when the
        // join completes.
        YYLiveNative.setRemoteStreams("room1", Collections.singletonList(remote));
        YYLiveRtcEngine engine = create();
        assertEquals(0, engine.enableAudio());
        // Before joining, enableAudio returns 0 but sends nothing to native yet.
        assertNull(YYLiveNative.get("setAudioEnable"));

        assertEquals(0, engine.joinChannel(null, "room1", null, "1001", true));
        // Join results are posted to the main Looper; idling it runs them before the handler is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(events.last("onJoinChannelSuccess"));
        assertEquals(Collections.singletonList("a_1002"), YYLiveNative.getPlayingStreams());
        assertEquals(0, engine.enableAudio());
        // Once joined, enableAudio reaches native, and a repeated call returns -2.
        assertEquals(true, YYLiveNative.get("setAudioEnable"));
        assertEquals(-2, engine.enableAudio());

        engine.publishByMode(1);
        assertEquals(1, YYLiveNative.get("setAudioSourceType"));
        // Resetting the source type to 0 shows that unmuting sends the mode-1 source type again.
        YYLiveAPI.sharedInstance().getPublisher().setAudioSourceType(0);
        assertEquals(0, engine.muteLocalAudioStream(true));
        assertEquals(false, YYLiveNative.get("setAudioEnable"));
        assertEquals(0, engine.muteLocalAudioStream(false));
        assertEquals(true, YYLiveNative.get("setAudioEnable"));
        assertEquals(1, YYLiveNative.get("setAudioSourceType"));

        assertEquals(0, engine.disableAudio());
        assertEquals(false, YYLiveNative.get("setAudioEnable"));
        // Disabling audio also stops playback of the remote stream.
        assertTrue(YYLiveNative.getPlayingStreams().isEmpty());
        assertEquals(0, engine.enableAudio());
        assertEquals(true, YYLiveNative.get("setAudioEnable"));
    }

    @Test
    public void effectParametersAreCheckedBeforeReachingTheEngine() {
        YYLiveRtcEngine engine = create();
        assertEquals(0, engine.setEnableEqualizer(true));
        assertEquals(true, YYLiveNative.get("EnableEqualizer"));
        // Eleven gains spanning -12 to 12 are accepted. Ten entries return -2, and a value of 13
        // returns -3.
        int[] gains = {-12, -9, -6, -3, 0, 1, 3, 6, 9, 12, 0};
        assertEquals(0, engine.setEqGains(gains));
        assertEquals(-1, engine.setEqGains(null));
        assertEquals(-2, engine.setEqGains(new int[10]));
        int[] tooHigh = new int[11];
        tooHigh[10] = 13;
        assertEquals(-3, engine.setEqGains(tooHigh));
        // The rejected calls left the accepted array as the last value sent.
        assertArrayEquals(gains, (int[]) YYLiveNative.get("SetGqGains"));

        assertEquals(0, engine.setEnableReverb(true));
        assertEquals(true, YYLiveNative.get("EnableReverb"));
        YYLiveRtcEngine.ReverbExParameter reverb = new YYLiveRtcEngine.ReverbExParameter();
        reverb.mRoomSize = 100;
        reverb.mPreDelay = 200;
        reverb.mWetGain = -20;
        assertEquals(0, engine.setReverbExParameter(reverb));
        Object reverbSent = YYLiveNative.get("setReverbExParameter");
        // Nine floats in parameter order; fields that were not set go out as 0.
        assertEquals(Arrays.asList(100f, 200f, 0f, 0f, 0f, 0f, -20f, 0f, 0f), reverbSent);
        assertEquals(-1, engine.setReverbExParameter(null));
        YYLiveRtcEngine.ReverbExParameter big = new YYLiveRtcEngine.ReverbExParameter();
        big.mRoomSize = 101;
        // A room size of 101 is rejected where 100 passed, and the earlier values remain the last
        // sent.
        assertEquals(-2, engine.setReverbExParameter(big));
        assertEquals(reverbSent, YYLiveNative.get("setReverbExParameter"));

        YYLiveRtcEngine.CompressorParam compressor = new YYLiveRtcEngine.CompressorParam();
        compressor.mThreshold = -41;
        compressor.mReleaseTime = 1;
        compressor.mAttackTime = 1;
        // A threshold of -41 is rejected, and so is a release time of 0; neither call reaches
        // native.
        assertEquals(-2, engine.setCompressorParam(compressor));
        compressor.mThreshold = -40;
        compressor.mReleaseTime = 0;
        assertEquals(-2, engine.setCompressorParam(compressor));
        assertNull(YYLiveNative.get("SetCompressorParam"));
        compressor.mReleaseTime = 5;
        assertEquals(0, engine.setCompressorParam(compressor));
        // The sent order puts threshold first, release time fifth and attack time last.
        assertEquals(Arrays.asList(-40, 0, 0, 0, 5, 1), YYLiveNative.get("SetCompressorParam"));

        assertEquals(-1, engine.setLimiterParam(null));
        YYLiveRtcEngine.LimterParam limiter = new YYLiveRtcEngine.LimterParam();
        limiter.fCeiling = -1;
        limiter.fStLink = 2;
        assertEquals(0, engine.setLimiterParam(limiter));
        assertEquals(Arrays.asList(-1f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 2f), YYLiveNative.get("setLimiterParameter"));

        engine.setSoundEffect(3);
        assertEquals(3, YYLiveNative.get("setSoundEffect"));
        assertEquals(0, engine.setEnableInEarMonitor(true));
        assertEquals(true, YYLiveNative.get("enableInEarMonitor"));
        assertEquals(0, engine.setMicVolume(-5));
        // A negative mic volume is clamped to 0, not rejected.
        assertEquals(0, YYLiveNative.get("setMicVolume"));
        YYLiveAPI.sharedInstance().enableVad(true);
        assertEquals(true, YYLiveNative.get("enableVad"));
        engine.setExternalAudioProcessor(7L);
        assertEquals(7L, YYLiveNative.get("setExternalAudioProcessor"));
    }
}
