/*
 * Drives the engine's handling of remote streams. announce feeds a stream list to the native
 * helper and idles the main looper, and the test then reads which streams the engine plays and
 * which mute callbacks it raised. The engine leaves out its own uid's streams and plays the others
 * while joined. It stops streams when they drop out of the list or on leave, and keeps per-uid and
 * all-audio mutes across later announcements.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class RemoteStreamsTest extends EngineTest {
    private YYLiveRtcEngine engine;

    @Before
    public void setUp() {
        engine = create();
    }

    /** The far side announces streams named "a" (audio) or "v" (video) + speaker uid. */
    private static void announce(String channel, String... names) {
        List<YYLiveStream> streams = new ArrayList<YYLiveStream>();
        for (String name : names) {
            YYLiveStream stream = new YYLiveStream();
            stream.streamName = name;
            // The uid is the name after its first character, so "a2002" is speaker 2002; a name
            // without digits after that character would make parseLong throw.
            stream.speakerUid = Long.parseLong(name.substring(1));
            stream.bVideo = name.startsWith("v");
            streams.add(stream);
        }
        // Each announcement stands for the channel's whole current list, so a stream left out
        // counts as gone.
        YYLiveNative.setRemoteStreams(channel, streams);
        idle();
    }

    private int count(String name) {
        int n = 0;
        // Counts recorded calls by name, using the same "name[" prefix as Events.last.
        for (String call : events.calls) {
            n += call.startsWith(name + "[") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void joinPlaysRemoteStreamsUntilTheyAndWeLeave() {
        assertEquals(0, engine.joinChannel(null, "room2", null, "2001", true));
        // Advancing the shadow clock 420 ms between join and idle makes onJoinChannelSuccess
        // report 420 as its third argument.
        ShadowSystemClock.advanceBy(Duration.ofMillis(420));
        idle();
        assertArrayEquals(new Object[]{"2001", "room2", 420}, events.last("onJoinChannelSuccess"));

        announce("room2", "a2001", "v2001", "a2002", "v2002");
        // Our own uid 2001's streams are not played and raise no mute callbacks; 2002's audio and
        // video play and are reported as unmuted.
        assertEquals(Arrays.asList("a2002", "v2002"), playing());
        assertTrue(events.calls.contains("didAudioMuted[2002, false]"));
        assertTrue(events.calls.contains("didVideoMuted[2002, false]"));
        assertFalse(events.calls.toString().contains("Muted[2001"));

        // Dropping 2002 from the list stops its streams and reports both as muted, without raising
        // a second join success.
        announce("room2", "a2001");
        assertEquals(Collections.emptyList(), playing());
        assertTrue(events.calls.contains("didAudioMuted[2002, true]"));
        assertTrue(events.calls.contains("didVideoMuted[2002, true]"));
        assertEquals(1, count("onJoinChannelSuccess"));

        announce("room2", "a2002", "v2002");
        // Leave stops every remote stream, even those just announced, reports onLeaveChannel once
        // and clears the join record; a second leave returns -2.
        assertEquals(0, engine.leaveChannel());
        assertEquals(Collections.emptyList(), playing());
        assertEquals(1, count("onLeaveChannel"));
        assertEquals(null, YYLiveNative.get("joinChannel"));
        assertEquals(-2, engine.leaveChannel());

        byte[] token = {1, 2};
        engine.renewToken(token);
        // renewToken passes the bytes followed by a null, and setSceneId's value is recorded as a
        // long.
        assertEquals(Arrays.asList(token, null), YYLiveNative.get("updateToken"));
        engine.setSceneId(77);
        assertEquals(77L, YYLiveNative.get("setSceneId"));
        // Area 1 is accepted and recorded as 100, while area 9 returns -1 and records 0.
        assertEquals(0, engine.setArea(1));
        assertEquals(100, YYLiveNative.get("setAreaType"));
        assertEquals(-1, engine.setArea(9));
        assertEquals(0, YYLiveNative.get("setAreaType"));
    }

    @Test
    public void perUidAudioMuteSurvivesAnnouncementsAndMuteAllHoldsBackNewAudio() {
        engine.joinChannel(null, "room2", null, "2001", true);
        announce("room2", "a2002", "v2002");

        // Muting 2002's audio stops only its audio stream, and the mute holds when the next
        // announcement lists a2002 again; the new uid 2004 plays as usual.
        assertEquals(0, engine.muteRemoteAudioStream("2002", true));
        assertEquals(Arrays.asList("v2002"), playing());
        announce("room2", "a2002", "v2002", "a2004");
        assertEquals(Arrays.asList("a2004", "v2002"), playing());
        assertEquals(0, engine.muteRemoteAudioStream("2002", false));
        assertEquals(Arrays.asList("a2002", "a2004", "v2002"), playing());
        // Unmuting uid 2009, which has no stream in the channel, returns -1.
        assertEquals(-1, engine.muteRemoteAudioStream("2009", false));

        // Mute-all stops every remote audio stream and holds back audio announced later, such as
        // a2005; unmuting plays all of them, and video is never touched.
        assertEquals(0, engine.muteAllRemoteAudioStreams(true));
        assertEquals(Arrays.asList("v2002"), playing());
        announce("room2", "a2002", "v2002", "a2004", "a2005");
        assertEquals(Arrays.asList("v2002"), playing());
        assertEquals(0, engine.muteAllRemoteAudioStreams(false));
        assertEquals(Arrays.asList("a2002", "a2004", "a2005", "v2002"), playing());

        assertEquals(0, engine.setEnableSpeakerphone(true));
        assertTrue(engine.isSpeakerphoneEnabled());
        assertEquals(0, engine.setSpeakerphoneVolume(60));
        assertEquals(60, YYLiveNative.get("setSpeakerVolume"));
        assertEquals(0, engine.setRemoteAudioStreamsVolume("2002", 40));
        assertEquals(40, YYLiveNative.get("setPlayVolume:2002"));
        // A uid "x" with no stream behind it is refused with -1.
        assertEquals(-1, engine.setRemoteAudioStreamsVolume("x", 40));
    }

    @Test
    public void defaultMuteBeforeAStringUidJoinPlaysNoRemoteAudio() {
        // Default mute is taken only before join: it returns 0 here and -1 once joined, and the
        // mute set before join keeps a2002 from playing.
        assertEquals(0, engine.setDefaultMuteAllRemoteAudioStreams(true));
        assertEquals(0, engine.joinChannel(null, "room3", null, "2003", false));
        // The join record holds the channel, the string uid and the false flag, followed by 1.
        assertEquals(Arrays.asList("room3", "2003", false, 1), YYLiveNative.get("joinChannel"));
        idle();
        assertEquals(-1, engine.setDefaultMuteAllRemoteAudioStreams(false));

        announce("room3", "a2002", "v2002");
        assertEquals(Arrays.asList("v2002"), playing());
    }

    @Test
    public void aStringUidJoinLeavesOutTheStreamsMappedToItsOwnUid() {
        assertEquals(0, engine.joinChannel(null, "room3", null, "alice", false));
        // Posting a UidInt2String mapping of 7 to "alice" marks uid 7 as our own, so a7 and v7 are
        // left out and only a8 plays. The join success names the string uid with 0 elapsed, since
        // the clock was not advanced.
        YYLiveNative.post(9, new YYLiveNotification.UidInt2String(7, "alice"));
        announce("room3", "a7", "v7", "a8");
        assertEquals(Arrays.asList("a8"), playing());
        assertArrayEquals(new Object[]{"alice", "room3", 0}, events.last("onJoinChannelSuccess"));
    }
}
