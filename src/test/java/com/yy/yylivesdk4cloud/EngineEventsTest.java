/*
 * Posts native event codes with their payload objects through YYLiveNative.post and checks,
 * through the handler calls recorded in events, which callback each one produces and with what
 * arguments. It also checks that engine setters reach native. The tests cover volume and PCM
 * callbacks, uid-to-name mapping when joining without 32-bit uids, app messages and auth results,
 * and the HTTPS-request bridge against a local HTTP server.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import com.yy.yylivesdk4cloud.YYLiveNotification.*;
import com.yy.yylivesdk4cloud.audio.IAudioFrameObserver;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineEventsTest extends EngineTest {
    private YYLiveRtcEngine engine;

    @Before
    public void setUp() {
        engine = create();
    }

    /**
     * With false, the channel uses string uids, which the tests fill through the code-9
     * UidInt2String event.
     */
    private void join(boolean is32bitUid) {
        engine.joinChannel(null, "room8", null, "5000", is32bitUid);
        idle();
    }

    /**
     * Idling after each post delivers the event before the next assertion runs.
     */
    private static void post(int what, Object info) {
        YYLiveNative.post(what, info);
        idle();
    }

    /**
     * Arguments come in uid and volume pairs. For example, volumes(5001, 30, 5002, 70) builds two
     * entries keyed 0 and 2, with speaker lists [5001] and [5002], volumes 30 and 70, and a last
     * argument of 9.
     */
    private static AudioVolumeInfo volumes(long... uidVolume) {
        Map<Long, YYVolumeInfo> map = new LinkedHashMap<>();
        for (int i = 0; i < uidVolume.length; i += 2) {
            map.put((long) i, new YYVolumeInfo(Arrays.asList(uidVolume[i]), (int) uidVolume[i + 1], 9));
        }
        return new AudioVolumeInfo(map);
    }

    /**
     * Flattens the last onAudioVolumeIndication into "uid:volume ... max N", where N is its second
     * argument.
     */
    private String speakers() {
        Object[] args = events.last("onAudioVolumeIndication");
        String text = "";
        for (YYLiveRtcEventHandler.AudioVolumeInfo s : (YYLiveRtcEventHandler.AudioVolumeInfo[]) args[0]) {
            text += s.uid + ":" + s.volume + " ";
        }
        return text + "max " + args[1];
    }

    /**
     * Only calls recorded from index n onward, so earlier events do not enter the comparison.
     */
    private List<String> since(int n) {
        return events.calls.subList(n, events.calls.size());
    }

    @Test
    public void audioIndicationsAndDataReachTheHandlerAndTheEngine() {
        byte[] pcm = {1, 2};
        join(true);
        post(5, volumes(5001, 30, 5002, 70));
        // The max is the loudest speaker's volume, 70.
        assertEquals("5001:30 5002:70 max 70", speakers());
        int n = events.calls.size();
        post(4, new YYAudioCaptureVolume(40, 9, 80));
        post(14, new AudioDataInfo(5001, 160, 33, 10, pcm));
        post(15, new AudioPlaySpectrumData(pcm));
        post(16, new AudioCapturePcmData(pcm, 2, 16000, 1));
        post(19, new AudioRenderPcmData(pcm, 2, 4L, 48000, 2));
        // Argument order can differ from the payload constructor's: AudioRenderPcmData(pcm, 2, 4L,
        // 48000, 2) reaches the handler as 2, 4, 2, 48000.
        assertEquals(Arrays.asList("onCaptureVolumeIndication[40, 9, 80]", "onAudioPlayData[[1, 2], 160, 33, 5001, 10]",
                "onAudioPlaySpectrumData[[1, 2]]", "onAudioCapturePcmData[[1, 2], 2, 16000, 1]",
                "onAudioRenderPcmData[[1, 2], 2, 4, 2, 48000]"), since(n));

        engine.leaveChannel();
        join(false);
        post(9, new UidInt2String(5001, "alice"));
        post(5, volumes(5001, 30, 5002, 70));
        // Only uid 5001, which has a name, is reported, as alice, and the max is 30 rather than
        // 70, so an unnamed speaker is left out of both.
        assertEquals("alice:30 max 30", speakers());
        n = events.calls.size();
        // A volume event with only unnamed speakers adds no call, while play data for the unnamed
        // 5002 still arrives under its numeric uid.
        post(5, volumes(5002, 70));
        post(14, new AudioDataInfo(5001, 160, 33, 10, pcm));
        post(14, new AudioDataInfo(5002, 160, 33, 10, pcm));
        assertEquals(Arrays.asList("onAudioPlayData[[1, 2], 160, 33, alice, 10]",
                "onAudioPlayData[[1, 2], 160, 33, 5002, 10]"), since(n));

        IAudioFrameObserver observer = (IAudioFrameObserver) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAudioFrameObserver.class}, (o, m, a) -> true);
        // Only the first three arguments reach native, as the expected [500, 10, 5] shows.
        engine.enableAudioVolumeIndication(500, 10, 5, 3);
        engine.enableCaptureVolumeIndication(300, 1, 2, 0);
        engine.enableAudioDataIndication(true);
        engine.enableCapturePcmDataCallBack(true, 16000, 1);
        engine.enableAudioPlaySpectrum(true);
        engine.setAudioPlaySpectrumInfo(64, 100);
        assertEquals(0, engine.registerAudioFrameObserver(observer));
        assertSame(observer, YYLiveNative.get("registerAudioFrameObserver"));
        engine.setRecordingAudioFrameParameters(44100, 2, 0, 1024);
        engine.setPlaybackAudioFrameParameters(16000, 1, 2, 320);
        // Only the enabling call returns true; both false results leave [true, 48000, 2] as the
        // last value sent.
        assertTrue(engine.enableRenderPcmDataCallBack(true, 48000, 2));
        assertFalse(engine.enableRenderPcmDataCallBack(false, 22050, 1));
        assertFalse(engine.enableRenderPcmDataCallBack(false, 16000, 3));
        assertEquals("[[500, 10, 5], [300, 1, 2], true, [true, 16000, 1], true, [64, 100], [44100, 2, 0, 1024], "
                + "[16000, 1, 2, 320], [true, 48000, 2]]", got("setPlayVolumeInterval", "setCaptureVolumeInterval",
                "enableAudioDataIndication", "enableCapturePcmDataCallBack", "enableAudioPlaySpectrum",
                "setAudioPlaySpectrumInfo", "setRecordingAudioFrameParameters", "setPlaybackAudioFrameParameters",
                "enableRenderPcmDataCallBack").toString());
    }

    @Test
    public void messagesAndAuthResultsReachTheHandler() {
        byte[] data = {7, 8};
        join(true);
        int n = events.calls.size();
        post(17, new UserAppMsgData(5001, data));
        post(18, new AppMsgDataFailedStatus(3));
        post(6, new BizAuthResult(true, new YYLiveStream(), null, 12));
        post(7, new SdkAuthResult(1234, 5000, 5));
        assertEquals(Arrays.asList("onRecvUserAppMsgData[[7, 8], 5001]", "onSendAppMsgDataFailedStatus[3]",
                "onBizAuthResult[true, 12]", "onSdkAuthResult[5]"), since(n));

        assertEquals(0, engine.sendUserAppMsgData(data));
        assertSame(data, YYLiveNative.get("sendUserAppMsgData"));
        // A null message is not sent, so the last value sent is still data.
        engine.sendUserAppMsgData(null);
        assertSame(data, YYLiveNative.get("sendUserAppMsgData"));
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main Looper between polls,
     * until the recorded response carries this request id at index 4.
     */
    private static List<?> httpsResponse(int requestId) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            List<?> answer = (List<?>) YYLiveNative.get("httpsResponse");
            if (answer != null && answer.get(4).equals(requestId)) return answer;
            Thread.sleep(20);
            idle();
        }
        throw new AssertionError("no https response for " + requestId);
    }

    @Test
    public void httpsRequestsOfTheEngineAreFetchedAndAnswered() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cfg", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            // A declared length of 5 matches the five-byte body.
            exchange.sendResponseHeaders(200, 5);
            exchange.getResponseBody().write("hello".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        join(true);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/cfg";
        try {
            post(23, new InitiateHttpsRequest(url, 7));
            // The response list is url, body, HTTP status, result code 0 and the request id.
            assertEquals(Arrays.asList(url, "hello", 200, 0, 7), httpsResponse(7));
        } finally {
            server.stop(0);
        }
        // With the server stopped, the same request gets a null body, status 0 and result code -1.
        post(23, new InitiateHttpsRequest(url, 8));
        assertEquals(Arrays.asList(url, null, 0, -1, 8), httpsResponse(8));
    }
}
