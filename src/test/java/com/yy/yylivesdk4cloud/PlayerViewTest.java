/*
 * Checks how YYLivePlayerView picks its inner video view. It uses a surface view when the service
 * config turns on hardware decoding; otherwise it uses a GL view when the device reports OpenGL ES
 * 2.0 and a plain view when it does not. It also covers picking by an explicit decoder type,
 * re-preparing against the codecs MediaCodecList offers while keeping the linked stream, and scale
 * mode. Each test creates an engine first, and tearDown destroys it after resetting the decode
 * config and the codec list.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Looper;

import com.yy.videoplayer.decoder.VideoConstant;
import com.yy.videoplayer.videoview.YCustomGLVideoViewHighEGLExt;
import com.yy.videoplayer.videoview.YSurfaceVideoViewExt;
import com.yy.videoplayer.videoview.YVideoViewExt;
import com.yy.yylivesdk4cloud.video.serviceConfig.VideoConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;

@RunWith(RobolectricTestRunner.class)
public class PlayerViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private YYLivePlayerView view;

    @Before
    public void setUp() {
        YYLiveRtcEngine.create(app, "1234", 0, new Events().handler);
        view = new YYLivePlayerView(app);
    }

    @After
    public void tearDown() {
        // VideoConfigManager is a shared instance, so both codecs go back to decodeType 0 and the
        // shadow codec list is emptied before the next test.
        VideoConfigManager.instance().onConfig("h264Support", "[{\"decodeType\":0}]");
        VideoConfigManager.instance().onConfig("h265Support", "[{\"decodeType\":0}]");
        ShadowMediaCodecList.reset();
        shadowOf(Looper.getMainLooper()).idle();
        YYLiveRtcEngine.destroy();
    }

    private void glSupport(boolean supported) {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 is OpenGL ES 2.0
        // and 0x10000 is 1.0; the shadow ActivityManager reports it to the view.
        info.reqGlEsVersion = supported ? 0x20000 : 0x10000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
    }

    private Class<?> shown() {
        // The class of the current inner view, or null when none is prepared.
        return view.getYspVideoView() == null ? null : view.getYspVideoView().getClass();
    }

    @Test
    public void prepareViewPicksTheSurfaceViewOnlyWhenHardwareDecodingIsOn() {
        // The view type is -1 until prepareView runs.
        assertEquals(-1, view.getViewType());
        // decodeType 1 for h264 gives the surface view, type 1; decodeType 2 for h265 alone does
        // the same below.
        VideoConfigManager.instance().onConfig("h264Support", "[{\"decodeType\":1}]");
        assertTrue(view.prepareView());
        assertEquals(1, view.getViewType());
        assertEquals(YSurfaceVideoViewExt.class, shown());
        assertEquals(1, view.getChildCount());

        VideoConfigManager.instance().onConfig("h264Support", "[{\"decodeType\":0}]");
        VideoConfigManager.instance().onConfig("h265Support", "[{\"decodeType\":2}]");
        assertTrue(view.prepareView());
        assertEquals(YSurfaceVideoViewExt.class, shown());

        VideoConfigManager.instance().onConfig("h265Support", "[{\"decodeType\":0}]");
        // With hardware decoding off, GL ES 2.0 gives the GL view, type 0, and anything lower
        // gives the plain view; each prepare replaces the old child, so the view keeps exactly
        // one.
        glSupport(true);
        assertTrue(view.prepareView());
        assertEquals(0, view.getViewType());
        assertEquals(YCustomGLVideoViewHighEGLExt.class, shown());
        glSupport(false);
        assertTrue(view.prepareView());
        assertEquals(YVideoViewExt.class, shown());
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void prepareViewByDecoderType() {
        glSupport(true);
        // An explicit decoder type overrides the config: 1 gives the surface view, and 0 gives the
        // GL or plain view depending on GL support.
        assertTrue(view.prepareView(1));
        assertEquals(YSurfaceVideoViewExt.class, shown());
        assertTrue(view.prepareView(0));
        assertEquals(YCustomGLVideoViewHighEGLExt.class, shown());
        glSupport(false);
        assertTrue(view.prepareView(0));
        assertEquals(YVideoViewExt.class, shown());
        // An unknown type fails and removes the view prepared before, leaving no inner view and no
        // child.
        assertFalse(view.prepareView(7));
        assertNull(shown());
        assertEquals(0, view.getChildCount());
    }

    @Test
    public void rePrepareFollowsTheHardwareDecoderAndKeepsTheStream() {
        glSupport(true);
        view.prepareView(1);
        // Stream 42 is linked so each rePrepareView can be seen to carry it over to the new inner
        // view.
        view.linkToStream(42);
        // With no codecs in the shadow list, rePrepareView(2, true) gets the GL view even though
        // hardware was asked for.
        assertTrue(view.rePrepareView(2, true));
        assertEquals(YCustomGLVideoViewHighEGLExt.class, shown());
        assertEquals(42, view.getYspVideoView().getStreamId());

        // Adding a hardware-accelerated video/avc decoder lets the same call pick the surface
        // view, while passing false picks the GL view again despite that decoder.
        ShadowMediaCodecList.reset();
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("hw.avc.decoder")
                .setIsEncoder(false).setIsHardwareAccelerated(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 1280, 720))
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0]).setColorFormats(new int[]{21})
                        .build())
                .build());
        assertTrue(view.rePrepareView(2, true));
        assertEquals(YSurfaceVideoViewExt.class, shown());
        assertEquals(42, view.getYspVideoView().getStreamId());
        assertTrue(view.rePrepareView(2, false));
        assertEquals(YCustomGLVideoViewHighEGLExt.class, shown());
        assertEquals(42, view.getYspVideoView().getStreamId());
    }

    @Test
    public void scaleModeWaitsForPrepareAndUnlinkForgetsTheStream() {
        // setScaleMode fails while there is no inner view to apply it to.
        assertFalse(view.setScaleMode(2));
        assertTrue(view.prepareView(1));
        // A freshly prepared view starts in ClipToBounds.
        assertEquals(VideoConstant.ScaleMode.ClipToBounds, view.getYspVideoView().getScaleMode());

        view.linkToStream(42);
        // Unlinking resets the stream id to 0, and a later re-prepare carries 0 rather than the
        // old 42 and keeps ClipToBounds.
        view.unLinkFromStream();
        assertEquals(0, view.getYspVideoView().getStreamId());
        glSupport(true);
        assertTrue(view.rePrepareView(2, false));
        assertEquals(0, view.getYspVideoView().getStreamId());
        assertEquals(VideoConstant.ScaleMode.ClipToBounds, view.getYspVideoView().getScaleMode());
    }
}
