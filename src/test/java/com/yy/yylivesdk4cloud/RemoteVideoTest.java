/*
 * Checks that remote video announced in a joined channel is played into the view given to
 * setupRemoteVideo, and that muting and default muting keep it out. join() enters room1 as user
 * 1001 and makes the player view. announce() hands the channel's video and audio for speaker 3002
 * to YYLiveNative. linked() reads back the stream id the view was linked to. Each test must call
 * join() before announce(), because YYLiveNative only announces streams for the channel that is
 * joined.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.YSpVideoView;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RemoteVideoTest extends EngineTest {
    /**
     * Both streams carry speaker uid 3002 and app id 1234, and differ only in name and bVideo.
     */
    private final YYLiveStream video = stream("v_3002", true);
    private final YYLiveStream audio = stream("a_3002", false);
    private YYLiveRtcEngine engine;
    private YYLivePlayerView view;

    /**
     * Returns a new object on each call, so later announces (87) and posted notices (68) use
     * objects that are equal in content but not the same instances.
     */
    private static YYLiveStream stream(String name, boolean isVideo) {
        YYLiveStream s = new YYLiveStream();
        s.streamName = name;
        s.speakerUid = 3002;
        s.appId = 1234;
        s.bVideo = isVideo;
        return s;
    }

    private void join() {
        engine = create();
        // The join's results arrive as Messages posted to handlers, so they are handled only once
        // idle() runs.
        engine.joinChannel(null, "room1", null, "1001", true);
        idle();
        view = (YYLivePlayerView) engine.CreateRendererView(app, 2);
    }

    private void announce() {
        // setRemoteStreams posts the streams notice (what 24) right away only because room1 is
        // joined; otherwise joinChannel replays the saved list later.
        YYLiveNative.setRemoteStreams("room1", Arrays.asList(video, audio));
        idle();
    }

    private long linked() {
        YSpVideoView shown = view.getYspVideoView();
        // 0 means either no player view yet or no linked stream, which matches the 0-for-none of
        // getStreamId.
        return shown == null ? 0 : shown.getStreamId();
    }

    @Test
    public void announcedVideoPlaysInItsViewAndReportsSizeAndFirstFrame() {
        join();
        // The canvas is set up before any stream exists; uid "3002" matches the streams'
        // speakerUid.
        assertEquals(0, engine.setupRemoteVideo(new YRVideoCanvas(view, 1, "3002")));
        announce();
        assertEquals(Arrays.asList("a_3002", "v_3002"), playing());
        // startPlayStreams links with a pre-incremented counter, so a linked view never reports 0.
        assertNotEquals(0, linked());

        assertEquals(0, engine.setRemoteRenderMode("3002", 2));
        assertEquals(VideoConstant.ScaleMode.ClipToBounds, view.getYspVideoView().getScaleMode());

        // Advancing the clock 350 ms before the notices is what makes onFirstRemoteVideoFrame
        // report 350, while onVideoSizeChanged reports 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        YYLiveNative.post(13, new YYLiveNotification.ResolutionChangeInfo(stream("v_3002", true), 640, 360));
        // Status 4 differs from the 0 (start) and 2 (stop) that the native side posts itself; the
        // resolution notice goes first, and the first-frame event reports the same 640x360.
        YYLiveNative.post(2, new YYLiveNotification.PlayStatusInfo(stream("v_3002", true), 4));
        idle();
        assertArrayEquals(new Object[]{3002L, 0, 640, 360}, events.last("onVideoSizeChanged"));
        assertArrayEquals(new Object[]{3002L, 350, 640, 360}, events.last("onFirstRemoteVideoFrame"));
    }

    @Test
    public void mutingRemoteVideoStopsAndUnmutingPlaysItAgain() {
        join();
        engine.setupRemoteVideo(new YRVideoCanvas(view, 1, "3002"));
        announce();
        // Muting one user's video stops only v_3002, and stopPlayStreams unlinks the view.
        assertEquals(0, engine.muteRemoteVideoStream("3002", true));
        assertEquals(Collections.singletonList("a_3002"), playing());
        assertEquals(0, linked());
        assertEquals(0, engine.muteRemoteVideoStream("3002", false));
        assertEquals(Arrays.asList("a_3002", "v_3002"), playing());
        assertNotEquals(0, linked());

        YYLiveNative.setRemoteStreams("room1", Arrays.asList(stream("v_3002", true), stream("a_3002", false)));
        idle();
        // Audio is muted per user and all video is muted, so nothing of 3002 stays subscribed, and
        // a new announce (93) starts nothing.
        assertEquals(0, engine.muteRemoteAudioStream("3002", true));
        assertEquals(0, engine.muteAllRemoteVideoStreams(true));
        assertEquals(0, linked());
        assertEquals(null, YYLiveAPI.sharedInstance().getPlayer().getSubscribeStreamByUid(3002));
        announce();
        assertEquals(Collections.emptyList(), playing());
        // Only video comes back, because the per-user audio mute from 89 still holds.
        assertEquals(0, engine.muteAllRemoteVideoStreams(false));
        assertEquals(Collections.singletonList("v_3002"), playing());
        assertNotEquals(0, linked());
    }

    @Test
    public void defaultMutedRemoteVideoTakesNoViewAndNeverPlays() {
        YYLiveRtcEngine early = YYLiveRtcEngine.create(app, "1234", 0, events.handler);
        // The default mute is set on an engine made before join(), so it is in force when the
        // channel's streams arrive.
        assertEquals(0, early.setDefaultMuteAllRemoteVideoStreams(true));
        join();
        // -3 refuses the canvas; the view then stays unlinked even though audio plays.
        assertEquals(-3, engine.setupRemoteVideo(new YRVideoCanvas(view, 1, "3002")));
        announce();
        assertEquals(Collections.singletonList("a_3002"), playing());
        assertEquals(0, linked());
    }
}
