/*
 * Exercises local video. When preview starts, the canvas given to setupLocalVideo receives a
 * YYLivePreviewView, and the camera capture size follows the video level picked from the service
 * config. Muting toggles the recorded video enable, and preview can stop and start again. It also
 * checks render modes, an engine built with its own looper making a new preview view, and the
 * negative codes returned when video is off or the channel profile rules it out.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mediaframework.CameraPreviewConfig;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;
import com.yy.yylivesdk4cloud.video.serviceConfig.VideoConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalVideoTest extends EngineTest {
    /**
     * startVideoPreview is recorded as a list holding the view, then the camera config; null means
     * no preview is running, as after stopPreview.
     */
    private static CameraPreviewConfig previewConfig() {
        Object preview = YYLiveNative.get("startVideoPreview");
        return preview == null ? null : (CameraPreviewConfig) ((List<?>) preview).get(1);
    }

    private static YRVideoCanvas canvas(FrameLayout container, int mode) {
        return new YRVideoCanvas(container, mode, "3001");
    }

    @Test
    public void previewShowsInTheCanvasAndVideoPublishesWhenUnmuted() {
        // Level 1 is marked default but has no camera size, while level 2 gives 640x360 at 15 fps;
        // the capture config asserted below matches level 2, the one publishMode 2 picks.
        VideoConfigManager.instance().onConfig("Android_single", "[{\"videoLevel\":1,\"isDefault\":1},"
                + "{\"videoLevel\":2,\"cameraWidth\":640,\"cameraHeight\":360,\"cameraFrameRate\":15}]");
        YYLiveRtcEngine engine = create();
        YYVideoEncoderConfiguration config = new YYVideoEncoderConfiguration();
        config.playType = 0;
        config.publishMode = 2;
        assertEquals(0, engine.setVideoEncoderConfiguration(config));
        FrameLayout container = new FrameLayout(app);
        assertEquals(0, engine.setupLocalVideo(canvas(container, 1)));
        assertEquals(0, engine.startPreview());

        assertEquals(1, container.getChildCount());
        View preview = container.getChildAt(0);
        assertTrue(preview instanceof YYLivePreviewView);
        // The view added to the container is the same object handed to the native preview.
        assertSame(preview, ((List<?>) YYLiveNative.get("startVideoPreview")).get(0));
        CameraPreviewConfig camera = previewConfig();
        assertEquals(Arrays.asList(640, 360, 15), Arrays.asList(camera.mCaptureResolutionWidth,
                camera.mCaptureResolutionHeight, camera.mCaptureFrameRate));

        engine.joinChannel(null, "room1", null, "3001", true);
        // Join success arrives through the main looper, so the looper must be idled before the
        // callback shows up in events.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(events.last("onJoinChannelSuccess"));
        // muteLocalVideoStream takes the opposite flag: false reaches the native side as
        // setVideoEnable true, and true as false.
        assertEquals(0, engine.muteLocalVideoStream(false));
        assertEquals(true, YYLiveNative.get("setVideoEnable"));
        assertEquals(0, engine.muteLocalVideoStream(true));
        assertEquals(false, YYLiveNative.get("setVideoEnable"));
    }

    @Test
    public void previewStopsAndStartsAgainAndTakesRenderModes() {
        YYLiveRtcEngine engine = create();
        FrameLayout container = new FrameLayout(app);
        engine.setupLocalVideo(canvas(container, 1));
        assertEquals(0, engine.startPreview());
        assertEquals(0, engine.stopPreview());
        assertEquals(0, container.getChildCount());
        // stopPreview removes the view from the container and clears the recorded preview.
        assertNull(previewConfig());
        assertEquals(0, engine.startPreview());
        assertEquals(1, container.getChildCount());
        assertNotNull(previewConfig());

        assertEquals(0, engine.setLocalRenderMode(2));
        // setLocalRenderMode passes the mode straight through, but a later setupLocalVideo applies
        // its canvas's own mode, 0 here, over it.
        assertEquals(2, YYLiveNative.get("setPreviewRenderMode"));
        engine.setupLocalVideo(canvas(container, 0));
        assertEquals(0, YYLiveNative.get("setPreviewRenderMode"));

        engine.stopPreview();
        // With a null canvas, preview still starts and stops, and the camera config is recorded
        // even with no container to show it in.
        engine.setupLocalVideo(null);
        assertEquals(0, engine.startPreview());
        assertEquals(0, engine.stopPreview());
        assertNull(previewConfig());
        assertEquals(0, engine.startPreview());
        assertNotNull(previewConfig());
    }

    @Test
    public void createWithLoopBuildsItsOwnPreviewView() {
        YYLiveRtcEngine engine = create();
        FrameLayout first = new FrameLayout(app);
        engine.setupLocalVideo(canvas(first, 1));
        engine.startPreview();
        View earlier = first.getChildAt(0);
        engine.stopPreview();
        // The first engine is destroyed so the looper-bound one is built from scratch.
        YYLiveRtcEngine.destroy();

        engine = YYLiveRtcEngine.createWithLoop(app, "1234", 0, events.handler, Looper.getMainLooper());
        FrameLayout container = new FrameLayout(app);
        engine.setupLocalVideo(canvas(container, 1));
        assertEquals(0, engine.startPreview());
        assertTrue(container.getChildAt(0) instanceof YYLivePreviewView);
        // The new engine makes its own YYLivePreviewView rather than reusing the earlier engine's
        // one.
        assertNotSame(earlier, container.getChildAt(0));
    }

    @Test
    public void videoCallsAreRefusedWhenVideoIsOff() {
        YYLiveRtcEngine engine = create();
        engine.setupLocalVideo(canvas(new FrameLayout(app), 1));
        // With local video disabled, startPreview refuses with -2 and records nothing.
        assertEquals(0, engine.enableLocalVideo(false));
        assertEquals(-2, engine.startPreview());
        assertNull(previewConfig());
        assertEquals(0, engine.enableLocalVideo(true));
        assertEquals(0, engine.disableVideo());
        // disableVideo returns 0 the first time and -1 when video is already off; preview is then
        // refused with -2.
        assertEquals(-1, engine.disableVideo());
        assertEquals(-2, engine.startPreview());
        YYLiveRtcEngine.destroy();

        engine = create();
        // setChannelProfile returns 2 here, and under that profile enableVideo, startPreview and
        // setupRemoteVideo are all refused with -2.
        assertEquals(2, engine.setChannelProfile(2, 0));
        assertEquals(-2, engine.enableVideo());
        assertEquals(-2, engine.startPreview());
        assertEquals(-2, engine.setupRemoteVideo(new YRVideoCanvas(new YYLivePlayerView(app), 1, "3002")));
    }
}
