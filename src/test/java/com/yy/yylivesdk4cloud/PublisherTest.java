/*
 * Checks that the publisher, the publish channel and the audio file players obtained from
 * YYLiveAPI and the engine pass their work to the engine. Each call is read back from what
 * YYLiveNative recorded under the native method name. Some inputs are changed on the way: beauty
 * levels are clamped to 0..1, a negative mic volume becomes 0, and null captures are replaced by
 * the defaults. tearDown destroys the engine, de-inits the shared API and calls
 * disableHardEncode(false), since these shared instances keep state between tests.
 */
package com.yy.yylivesdk4cloud;

import static com.yy.yylivesdk4cloud.helper.YYLiveNative.get;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.yylivesdk4cloud.video.serviceConfig.VideoConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PublisherTest extends EngineTest {
    @After
    public void tearDown() {
        YYLiveRtcEngine.destroy();
        YYLiveAPI.sharedInstance().deInit();
        VideoConfigManager.instance().disableHardEncode(false);
    }

    /**
     * Initialises the shared API with app id 1234 and fails the test if that returns false.
     */
    private YYLiveAPI api() {
        assertTrue(YYLiveAPI.sharedInstance().initWithAppId(1234, 0, app));
        return YYLiveAPI.sharedInstance();
    }

    private static int players() {
        // The engine records its live audio file players as a set, and its size is the player
        // count.
        return ((Set<?>) get("audioFilePlayers")).size();
    }

    @Test
    public void publisherHandsPreviewPublishingAndSettingsToTheEngine() {
        YYLivePublisher publisher = api().getPublisher();
        Object view = new YYLivePreviewView(app);
        // Starting preview with no capture attached attaches the publisher's default camera.
        assertEquals(0, publisher.startPreviewWithView(view, 0, -1));
        assertSame(publisher.getDefaluteCamera(), get("attachVideoCapture"));
        YYLiveVideoCapture custom = new YYLiveVideoCapture() { };
        // A capture attached by the caller replaces the default at the next preview; a screen
        // session attaches the screen capture, and a later null session leaves it in place.
        publisher.attachVideoCapture(custom);
        publisher.startPreviewWithView(view, 0, -1);
        assertSame(custom, get("attachVideoCapture"));
        YYLiveScreenCapture screen = new YYLiveScreenCapture();
        publisher.initSreenLiveSession(screen);
        publisher.initSreenLiveSession(null);
        assertSame(screen, get("attachVideoCapture"));

        // An empty stream name is refused with -1; otherwise the name, an empty list and a default
        // YYPublishVideoConfig reach the engine, compared by their string forms.
        assertEquals(-1, publisher.startPublishVideo("", null, null));
        assertEquals(0, publisher.startPublishVideo("s1", null, null));
        assertEquals("[s1, [], " + new YYPublishVideoConfig() + "]", get("startPublishVideo").toString());
        // Publishing audio attaches the default mic and leaves the current audio config at type 4.
        assertEquals(0, publisher.startPublishAudio("a1", null, null));
        assertSame(publisher.getDefaluteMic(), get("attachAudioCapture"));
        assertEquals(4, publisher.getCurPublishAudioConfig().type);
        YYPublishVideoConfig config = new YYPublishVideoConfig();
        publisher.updatePublishVideoConfig(config);
        assertSame(config, publisher.getCurPublishVideoConfig());

        // A null watermark bitmap is refused with -1.
        assertEquals(-1, publisher.setWatermark(0, 0, null));
        // The beauty level is clamped to 0..1, so 1.5 becomes 1 and -0.2 becomes 0; mic volume -3
        // becomes 0, while camera position, orientation and the RTMP settings pass through
        // unchanged.
        publisher.setFaceBeautyLevel(1.5f);
        assertEquals(1f, get("setFaceBeautyLevel"));
        publisher.setFaceBeautyLevel(-0.2f);
        publisher.setMicVolume(-3);
        publisher.setCameraPosition(1);
        publisher.setOrientation(2);
        publisher.setLivePublishRtmpParam(true, "rtmp://h/a", "k");
        assertEquals(asList(0f, 0, 1, 2, asList(true, "rtmp://h/a", "k")), got("setFaceBeautyLevel",
                "setMicVolume", "setCameraPosition", "setOrientation", "setLivePublishRtmpParam"));
        publisher.disableHardEncoder(true);
        // After disableHardEncoder(true), the remote publish config asks for the x264 software
        // encoder.
        assertEquals(VideoEncoderType.SOFT_ENCODER_X264, publisher.getRemotePublishVideoConfig(0, -1).encodeType);

        ArrayList<YYLiveAudioCapture> mics = new ArrayList<>(asList(new YYLiveDefaultMic()));
        ArrayList<YYLiveVideoCapture> cams = new ArrayList<>(asList(custom, screen));
        publisher.setMixAudioCapture(mics);
        publisher.setMixVideoCapture(cams);
        // Mix capture lists reach the engine as given, and getBeautyFilter returns the same object
        // on each call.
        assertEquals(asList(mics, cams), got("setMixAudioCapture", "setMixVideoCapture"));
        assertSame(publisher.getBeautyFilter(), publisher.getBeautyFilter());
    }

    @Test
    public void publishChannelDrivesTheEngineAndSharesThePublisher() {
        YYLivePublishChannel channel = api().getPublishChannel();
        YYLivePublisher publisher = YYLiveAPI.sharedInstance().getPublisher();
        YYLiveLayout layout = new YYLiveLayout();
        ArrayList<String> uids = new ArrayList<>(asList("7", "8"));
        // Each start call records its arguments under its own name: the two ints of
        // startSinglePublish arrive as a list in order, and startCapture records true. Each
        // matching stop sets the record back to null.
        String[] started = {"startSinglePublish", "startLiveInteract", "startAudioInteract", "startCapture"};
        channel.startSinglePublish(2, 1);
        channel.startLiveInteract(layout);
        channel.startAudioInteract(uids);
        channel.startCapture();
        assertEquals(asList(asList(2, 1), layout, uids, true), got(started));
        channel.stopSinglePublish();
        channel.stopLiveInteract();
        channel.stopAudioInteract();
        channel.stopCapture();
        assertEquals(asList(null, null, null, null), got(started));
        channel.updatePublishMode(3);
        channel.setAudioEnable(true);
        channel.setVideoEnable(false);
        // updateProfile sends width, height, fps and bitrate as one record; syncUserInfo sends its
        // four arguments as given.
        channel.updateProfile(640, 360, 15, 500);
        channel.syncUserInfo("9", "room9", true, 4);
        assertEquals(asList(3, true, false, asList(640, 360, 15, 500), asList("9", "room9", true, 4)),
                got("updatePublishMode", "setAudioEnable", "setVideoEnable", "updateProfile", "syncUserInfo"));

        // For play type 1 the Android_lianmai config lists level 2 (default, "hd", 480x848 at 20
        // fps, rate 900) and level 3 ("fhd", 544x960 at 24 fps, rate 1200). getPublishMode maps
        // each level to its description, and getDefaultPublishMode returns the isDefault entry.
        VideoConfigManager.instance().onConfig("Android_lianmai", "[{'videoLevel':2,'isDefault':1,'description':'hd',"
                + "'videoWidth':480,'videoHeight':848,'frameRate':20,'curRate':900},{'videoLevel':3,'description':'fhd',"
                + "'videoWidth':544,'videoHeight':960,'frameRate':24,'curRate':1200}]");
        assertEquals("{2=hd, 3=fhd}", channel.getPublishMode(1).toString());
        assertEquals(2, channel.getDefaultPublishMode(1));
        channel.updatePlayTypeAndPublishMode(1, 2);
        // The current publish info follows the mode: mode 2 gives the level-2 numbers, switching
        // to 3 gives the level-3 ones, and curRate reads back as the bitrate.
        YYPublishInfo info = channel.getCurrentPublishInfo();
        assertEquals(asList(480, 848, 20, 900), asList(info.getWidth(), info.getHeight(), info.getFps(), info.getBitrate()));
        channel.updatePublishMode(3);
        info = channel.getCurrentPublishInfo();
        assertEquals(asList(544, 960, 24, 1200), asList(info.getWidth(), info.getHeight(), info.getFps(), info.getBitrate()));

        Object view = new YYLivePreviewView(app);
        // Channel preview hands the view to the engine, and stopPreview clears the record to null.
        assertEquals(0, channel.startPreview(view, 0, -1));
        assertSame(view, ((List<?>) get("startVideoPreview")).get(0));
        channel.stopPreview();
        Bitmap mark = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertEquals(0, channel.setWatermark(3, 4, mark));
        channel.setCameraPosition(0);
        channel.setPublishOrientation(1);
        channel.setFaceBeautyLevel(1.5f);
        channel.setMicVolume(-3);
        // Null captures are replaced with the shared publisher's default mic and camera. The
        // channel's orientation, beauty and mic settings reach the same native names as the
        // publisher's and are clamped the same way.
        channel.attachAudioCapture(null);
        channel.attachVideoCapture(null);
        assertEquals(asList(null, asList(3, 4, mark), 0, 1, 1f, 0, publisher.getDefaluteMic(), publisher.getDefaluteCamera()),
                got("startVideoPreview", "setWatermark", "setCameraPosition", "setOrientation", "setFaceBeautyLevel",
                        "setMicVolume", "attachAudioCapture", "attachVideoCapture"));
        // The channel and the publisher share one beauty filter.
        assertSame(publisher.getBeautyFilter(), channel.getBeautyFilter());
    }

    @Test
    public void audioFilePlayersAndSaverReachTheEngine() {
        YYLiveRtcEngine engine = create();
        // Destroying a null player is ignored, and destroying one player removes only that one.
        YYLiveAudioFilePlayer one = engine.createAudioFilePlayer();
        engine.createAudioFilePlayer();
        assertEquals(2, players());
        engine.destroyAudioFilePlayer(null);
        engine.destroyAudioFilePlayer(one);
        assertEquals(1, players());

        // An empty path is refused and records nothing; a valid start records the path and both
        // ints, and stop clears the record.
        assertFalse(engine.startAudioSaver("", 0, 0));
        assertEquals(null, get("startAudioSaver"));
        assertTrue(engine.startAudioSaver("/tmp/saved.wav", 1, 0));
        assertEquals(asList("/tmp/saved.wav", 1, 0), get("startAudioSaver"));
        assertTrue(engine.stopAudioSaver());
        assertEquals(null, get("startAudioSaver"));
        // Destroying the engine releases every player still alive.
        YYLiveRtcEngine.destroy();
        assertEquals(0, players());
    }
}
