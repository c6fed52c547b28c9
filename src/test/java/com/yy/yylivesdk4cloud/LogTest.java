/*
 * Checks engine logging. With a filter level set, lines go to the file named by setLogFile, and
 * changing the file, the level or the callback redirects later lines. Lines below the filter are
 * dropped, an empty path stops file output, and a callback receives each line with its level until
 * it is cleared. tearDown resets the callback and sets the filter back to 0.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogTest {

    @After
    public void tearDown() {
        // Queued main-looper tasks run first, so they log under this test's settings before the
        // callback and filter are reset.
        shadowOf(Looper.getMainLooper()).idle();
        YYLiveRtcEngine.setLogCallback(null);
        YYLiveRtcEngine.setLogFilter(0);
        YYLiveRtcEngine.destroy();
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logGoesToTheFileOrCallbackAtTheChosenLevel() throws Exception {
        File info = File.createTempFile("yylog", ".txt");
        File warn = File.createTempFile("yylog", ".txt");
        info.deleteOnExit();
        warn.deleteOnExit();
        YYLiveRtcEngine.setLogFilter(YYConstant.YYLogLevel.YYLOG_LEVEL_INFO);
        // The file is set before create, so the init line with version name and versionInt lands
        // in it too.
        assertEquals(0, YYLiveRtcEngine.setLogFile(info.getPath()));
        YYLiveRtcEngine engine = YYLiveRtcEngine.create(RuntimeEnvironment.getApplication(), "1234", 0, new Events().handler);
        engine.joinChannel(null, "room3", null, "1001", true);
        shadowOf(Looper.getMainLooper()).idle();
        String text = read(info);
        assertTrue(text, text.contains("joinChannel: channelName=room3, uid=1001"));
        assertTrue(text, text.contains("init succeeded, version " + BuildConfig.VERSION_NAME
                + " versionInt " + YYLiveNative.getVersionInt()));

        YYLiveRtcEngine.setLogFilter(YYConstant.YYLogLevel.YYLOG_LEVEL_WARN);
        YYLiveRtcEngine.setLogFile(warn.getPath());
        engine.setupLocalVideo(null);
        engine.setEnableSpeakerphone(true);
        text = read(warn);
        // At WARN the setupLocalVideo line is dropped while the setEnableSpeakerphone line gets
        // through, so the two calls log at different levels.
        assertFalse(text, text.contains("setupLocalVideo"));
        assertTrue(text, text.contains("setEnableSpeakerphone: true"));
        // An empty path stops file output, so the next call leaves the warn file unchanged.
        YYLiveRtcEngine.setLogFile("");
        engine.setEnableSpeakerphone(false);
        assertEquals(text, read(warn));

        List<String> lines = Collections.synchronizedList(new ArrayList<String>());
        YYLiveRtcEngine.setLogFilter(YYConstant.YYLogLevel.YYLOG_LEVEL_INFO);
        YYLiveRtcEngine.setLogCallback((level, line) -> lines.add(level + " " + line));
        YYLiveStream stream = new YYLiveStream();
        // A name full of format specifiers checks that stream names are logged as literal text and
        // not used as a format string.
        stream.streamName = "a%s%d%n";
        stream.speakerUid = 1002;
        YYLiveNative.setRemoteStreams("room3", Collections.singletonList(stream));
        shadowOf(Looper.getMainLooper()).idle();
        // The callback gets the level and the line, with the "RtcEngine: " prefix, and the speaker
        // id and appid are written after the name.
        assertTrue(lines.toString(), lines.contains(YYConstant.YYLogLevel.YYLOG_LEVEL_INFO
                + " RtcEngine: YYLiveNotification.StreamsNotify stream name:a%s%d%n speak id:1002 appid:0"));
        YYLiveRtcEngine.setLogCallback(null);
        int count = lines.size();
        engine.setEnableSpeakerphone(true);
        // With the callback cleared, later calls add nothing to lines; the info file stopped
        // receiving output when the warn file replaced it.
        assertEquals(count, lines.size());
        assertFalse(read(info).contains("setEnableSpeakerphone"));
    }
}
