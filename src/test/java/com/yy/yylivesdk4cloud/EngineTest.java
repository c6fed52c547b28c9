package com.yy.yylivesdk4cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the engine tests share: the app, a recording handler, and destroying the engine after
 * each test.
 */
public abstract class EngineTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected final Events events = new Events();

    /**
     * Idle first so callbacks still queued on the main looper run before the engine goes. Then
     * destroy, so each test's create starts from nothing.
     */
    @After
    public void destroyEngine() {
        idle();
        YYLiveRtcEngine.destroy();
    }

    protected YYLiveRtcEngine create() {
        return YYLiveRtcEngine.create(app, "1234", 0, events.handler);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the streams the engine plays, sorted. */
    protected static List<String> playing() {
        // Sorts in place so assertions do not depend on the order in which the engine starts
        // streams.
        List<String> names = YYLiveNative.getPlayingStreams();
        Collections.sort(names);
        return names;
    }

    /** What reached the engine under each name. */
    protected static List<Object> got(String... names) {
        List<Object> values = new ArrayList<Object>();
        for (String name : names) {
            values.add(YYLiveNative.get(name));
        }
        return values;
    }
}
