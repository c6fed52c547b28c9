/*
 * Drives the engine in the channel profile that thunder() sets and reads back each native call
 * through YYLiveNative.get and getPlayingStreams. One test walks join, audio publish, local and
 * remote audio controls and leave. The other shows that bad channel names or uids are refused
 * before any native call, and that string uids work when the join's last argument is false.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThunderChannelTest extends EngineTest {
    private YYLiveRtcEngine thunder() {
        YYLiveRtcEngine engine = create();
        // The return value here is 2, while the native side receives profile 1 with low latency on
        // (141-142).
        assertEquals(2, engine.setChannelProfile(2, 1));
        return engine;
    }

    @Test
    public void joinPublishControlRemotesAndLeave() {
        YYLiveRtcEngine engine = thunder();
        assertEquals(1, YYLiveNative.get("setChannelProfile"));
        assertEquals(true, YYLiveNative.get("enableLowLatency"));

        assertEquals(0, engine.joinChannel(null, "room1", null, "1001", true));
        idle();
        assertArrayEquals(new Object[]{"1001", "room1", 0}, events.last("onJoinChannelSuccess"));
        // Joining plays one group, named "g_" plus the channel.
        assertEquals(Collections.singletonList("g_room1"), YYLiveNative.getPlayingStreams());

        assertEquals(0, engine.enableAudio());
        // startPublishAudio keeps several values, so get returns a List: stream name
        // "a_<uid>_<channel>", then the group names, then the config.
        List<?> publish = (List<?>) YYLiveNative.get("startPublishAudio");
        assertEquals("a_1001_room1", publish.get(0));
        assertEquals(Collections.singletonList("g_room1"), publish.get(1));
        // A second enableAudio while publishing answers -2.
        assertEquals(-2, engine.enableAudio());
        engine.muteLocalAudioStream(true);
        // Local mute is carried out as mic volume 0; unmuting sets it back to 80.
        assertEquals(0, YYLiveNative.get("setMicVolume"));
        engine.muteLocalAudioStream(false);
        assertEquals(80, YYLiveNative.get("setMicVolume"));

        assertEquals(0, engine.muteRemoteAudioStream("1002", true));
        // Per-user calls are kept under the name plus ":" plus the uid.
        assertEquals(true, YYLiveNative.get("enableMute:1002"));
        assertEquals(0, engine.muteAllRemoteAudioStreams(true));
        assertEquals(true, YYLiveNative.get("enableAllMute"));
        assertEquals(0, engine.setRemoteAudioStreamsVolume("1002", 50));
        assertEquals(50, YYLiveNative.get("setPlayVolume:1002"));

        // onLeaveChannel arrives only after idle(), while leaveChannel drops publishing, playing
        // and joinMedia at once.
        assertNull(events.last("onLeaveChannel"));
        assertEquals(0, engine.leaveChannel());
        assertNull(YYLiveNative.get("startPublishAudio"));
        assertTrue(YYLiveNative.getPlayingStreams().isEmpty());
        assertNull(YYLiveNative.get("joinMedia"));
        idle();
        assertNotNull(events.last("onLeaveChannel"));
    }

    @Test
    public void badInputIsRefusedAndStringUidsWork() {
        YYLiveRtcEngine engine = thunder();
        // enableAudio before any join answers -1.
        assertEquals(-1, engine.enableAudio());
        // Each refusal has its own code: a space in the channel gives -1, an empty uid -2, and a
        // non-numeric uid -4 when the last argument is true; with false, "alice" is accepted at
        // 187.
        assertEquals(-1, engine.joinChannel(null, "room 1", null, "1001", true));
        assertEquals(-2, engine.joinChannel(null, "room1", null, "", true));
        assertEquals(-4, engine.joinChannel(null, "room1", null, "abc", true));
        assertNull(YYLiveNative.get("joinMedia"));
        assertTrue(YYLiveNative.getPlayingStreams().isEmpty());
        assertEquals(-1, engine.setRemoteAudioStreamsVolume("1002", 50));
        assertNull(YYLiveNative.get("startPublishAudio"));

        assertEquals(0, engine.joinChannel(null, "room1", null, "alice", false));
        idle();
        assertArrayEquals(new Object[]{"alice", "room1", 0}, events.last("onJoinChannelSuccess"));
        // A string uid goes to the String overload of joinMedia, with sid and subSid 0.
        assertEquals(Arrays.asList("alice", 0L, 0L), YYLiveNative.get("joinMedia"));
        assertEquals(0, engine.enableAudio());
        assertEquals("a_alice_room1", ((List<?>) YYLiveNative.get("startPublishAudio")).get(0));
        // A null uid is refused with -2, the same code as the empty uid at 180.
        assertEquals(-2, engine.muteRemoteAudioStream(null, true));
        assertEquals(0, engine.muteRemoteAudioStream("bob", true));
        assertEquals(true, YYLiveNative.get("enableMute:bob"));
    }
}
