/*
 * Checks VideoConfigManager's per-play-type video settings. The first test serves settings from a
 * local HTTP server named by the yylivesdk.argo.url property, joins, and polls until they apply,
 * then checks publish modes, the encoder, the camera, beauty, transcoding and view type. The
 * second feeds texts straight to onConfig, including broken ones, and checks that the earlier
 * values and the defaults survive and that failures are logged. tearDown drains the main looper,
 * removes the log callback, destroys the engine, clears the property, stops the server and
 * re-enables hard encode and decode.
 */
package com.yy.yylivesdk4cloud;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.yy.mediaframework.CameraPreviewConfig;
import com.yy.mediaframework.base.VideoEncoderConfig;
import com.yy.mediaframework.base.VideoEncoderType;
import com.yy.yylivesdk4cloud.video.serviceConfig.VideoConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoConfigTest {
    private final VideoConfigManager vcm = VideoConfigManager.instance();
    private final Context app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void tearDown() {
        // The main looper is drained first so that queued work runs before the engine is
        // destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        YYLiveRtcEngine.setLogCallback(null);
        YYLiveRtcEngine.destroy();
        // Clearing the property leaves later tests without a config server, which the second
        // test's "no config server" log line depends on.
        System.clearProperty("yylivesdk.argo.url");
        if (server != null) {
            server.stop(0);
        }
        // The first test disables hard decode on vcm, so both flags are reset here.
        vcm.disableHardEncode(false);
        vcm.disableHardDecode(false);
    }

    @Test
    public void joinFetchesTheSettingsAndTheyApply() throws Exception {
        // Registers a hardware H264 encoder named OMX.hw.avc.encoder; Android_blackCodec blocks
        // that name, so the hd mode's HARD_ENCODER_H264 turns into SOFT_ENCODER_X264 at 296.
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("OMX.hw.avc.encoder")
                .setIsEncoder(true).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720)).setIsEncoder(true)
                        .setColorFormats(new int[]{21}).setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).build())
                .build());
        // The JSON is written with single quotes, which are turned into double quotes; the escaped
        // quotes inside h264Support become \" so that its value stays a string holding JSON.
        String answer = ("{'Android_single':[{'videoLevel':1,'isDefault':1,'description':'smooth','videoWidth':368,"
                + "'videoHeight':640},{'videoLevel':2,'description':'hd','videoWidth':544,'videoHeight':960,"
                + "'encodeId':'HARD_ENCODER_H264','cameraWidth':0,'cameraHeight':960}],'h264Support':'[{\\'decodeType\\':1}]',"
                + "'Android_blackCodec':[{'blockEncode':['OMX.hw.avc.encoder']}],'Android_beautifyLevel':[{'beautifyLevel':3}],"
                + "'Android_unknown':[{'videoLevel':7}],'PlayTranscodingMap':{'1':3}}").replace('\'', '"');
        List<String> queries = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back for the URL at 275.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            synchronized (queries) {
                queries.add(query);
            }
            // Only a query naming a channel gets the settings; any other query gets an empty
            // object.
            byte[] body = (query.contains("channel_id=") ? answer : "{}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("yylivesdk.argo.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg");

        YYLiveRtcEngine engine = YYLiveRtcEngine.create(app, "1234", 0, new Events().handler);
        assertEquals(0, engine.joinChannel(null, "room7", null, "1001", true));
        // The settings arrive asynchronously, so the loop runs the main looper's queue and sleeps
        // until play type 1 transcodes to 3, for up to 10 seconds.
        long deadline = System.currentTimeMillis() + 10000;
        while (vcm.getVideoDecodeTranscoding(1) != 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, vcm.getVideoDecodeTranscoding(1));
        synchronized (queries) { // the uid-only query gets {}, the channel's the settings
            assertEquals(2, queries.size());
            assertTrue(queries.get(0), queries.get(0).contains("appId=1234") && queries.get(0).contains("uid=1001")
                    && !queries.get(0).contains("channel_id"));
            assertTrue(queries.get(1), queries.get(1).contains("uid=1001&channel_id=room7"));
        }

        YYLivePublisher publisher = YYLiveAPI.sharedInstance().getPublisher();
        assertEquals("{1=smooth, 2=hd}", publisher.getSupportModeInfoWithPlayType(0).toString());
        // Mode 1 is the default because its entry has isDefault 1.
        assertEquals(1, publisher.getDefaultPublishVideoMode(0));
        YYPublishVideoConfig hd = publisher.getRemotePublishVideoConfig(0, 2);
        assertEquals(asList(544, 960, VideoEncoderType.SOFT_ENCODER_X264), asList(hd.encodeWidth, hd.encodeHeight, hd.encodeType));
        // Play type 2 has no settings in the answer, yet it reports mode 5 at level 2.
        assertEquals("{5=2}", publisher.getSupportModeInfoWithPlayType(2).toString());

        CameraPreviewConfig camera = vcm.getCameraPreviewConfigByType(0, 2);
        // cameraWidth 0 leaves the default capture width, while cameraHeight 960 replaces the
        // height.
        assertEquals(asList(new CameraPreviewConfig().mCaptureResolutionWidth, 960),
                asList(camera.mCaptureResolutionWidth, camera.mCaptureResolutionHeight));
        assertEquals(3, vcm.getCurrentBeautifyLevel());
        // A play type with no entry in PlayTranscodingMap maps to itself: 5 gives 5.
        assertEquals(5, vcm.getVideoDecodeTranscoding(5));
        assertEquals(1, vcm.getPlayViewTypeFromStream(1));
        YYLivePlayerView view = new YYLivePlayerView(app);
        assertTrue(view.prepareView());
        assertEquals(1, view.getViewType());
        vcm.disableHardDecode(true);
        // With hard decode disabled, the view type for stream 1 drops from 1 to 0.
        assertEquals(0, vcm.getPlayViewTypeFromStream(1));
    }

    @Test
    public void badTextsAndMissingConfigsKeepTheFallbacks() {
        List<String> log = new ArrayList<>();
        YYLiveRtcEngine.setLogFilter(YYConstant.YYLogLevel.YYLOG_LEVEL_WARN);
        // Only lines at warn level and above reach the list, so the asserted texts are warnings or
        // errors.
        YYLiveRtcEngine.setLogCallback((level, line) -> log.add(line));

        YYLiveRtcEngine engine = YYLiveRtcEngine.create(app, "1234", 0, new Events().handler);
        engine.joinChannel(null, "room8", null, "1002", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(log.toString(), log.toString().contains("no config server"));

        // The level-0 entry is left out, an unknown field is ignored, and a frameRate of 0 does
        // not replace the default; the map that results is {3=hi}.
        String across = "[{'videoLevel':0,'description':'zero'},{'videoLevel':3,'isDefault':1,'description':'hi',"
                + "'videoWidth':720,'frameRate':0,'curRate':900,'noSuchField':5}]";
        vcm.onConfig("Android_across", across);
        // The text that is not JSON logs a parse failure for play type 3 and keeps the list from
        // 325; the unknown key Android_nope adds nothing.
        vcm.onConfig("Android_across", "not json");
        vcm.onConfig("Android_nope", "[{'videoLevel':4,'description':'x'}]");
        assertTrue(log.toString(), log.toString().contains("parse config of play type 3 failed"));
        assertEquals("{3=hi}", vcm.getModeListByPlayType(3).toString());
        assertEquals(3, vcm.getDefaultPublishVideoMode(3));
        // Mode -1 takes the default mode 3: the width is 720 from the entry, the height keeps the
        // default, the frame rate keeps the default because 0 was given, and curRate 900 becomes
        // the bit rate.
        VideoEncoderConfig byDefault = vcm.getVideoEncodeConfigByType(3, -1);
        VideoEncoderConfig fresh = new VideoEncoderConfig();
        assertEquals(asList(720, fresh.mEncodeHeight, fresh.mFrameRate, 900),
                asList(byDefault.mEncodeWidth, byDefault.mEncodeHeight, byDefault.mFrameRate, byDefault.mBitRate));

        vcm.onConfig("PlayTranscodingMap", "{'6':4}");
        // The entry with the non-numeric key "x" is rejected, and the mapping 6 to 4 from 336
        // stays.
        vcm.onConfig("PlayTranscodingMap", "{'x':2}");
        assertEquals(4, vcm.getVideoDecodeTranscoding(6));

        // Play type 8 has no settings: the default mode is -1, the mode list still names 8 at
        // level 2, and the encoder and camera configs equal new default objects.
        assertEquals(-1, vcm.getDefaultPublishVideoMode(8));
        assertEquals("{8=2}", vcm.getModeListByPlayType(8).toString());
        assertEquals(fresh.toString(), vcm.getVideoEncodeConfigByType(8, 1).toString());
        assertEquals(new CameraPreviewConfig().toString(), vcm.getCameraPreviewConfigByType(8, 1).toString());
    }
}
