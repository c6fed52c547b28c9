/*
 * Checks the engine's lifetime under Robolectric. Create reports the SDK version, passes the
 * active network type to the native side, registers a connectivity receiver and reports when the
 * app goes to the background. Destroy clears the version, unregisters the receiver and stops the
 * background reports. A create after destroy, or after a create that failed, works again.
 */
package com.yy.yylivesdk4cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;

import com.yy.yylivesdk4cloud.helper.YYLiveNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EngineLifeTest extends EngineTest {
    /**
     * True when any receiver registered on the application listens for CONNECTIVITY_ACTION, which
     * shows whether the engine registered on create or unregistered on destroy.
     */
    private boolean connectivityReceiverRegistered() {
        for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction(ConnectivityManager.CONNECTIVITY_ACTION)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void createLearnsTheDeviceAndDestroyLetsGo() {
        YYLiveRtcEngine engine = YYLiveRtcEngine.create(app, "1234", 0, new Events().handler);
        assertNotNull(engine);
        assertEquals(BuildConfig.VERSION_NAME, YYLiveRtcEngine.getSdkVersion());
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // The engine hands the native side the type of the network active at create time, recorded
        // under setNetState.
        assertEquals(cm.getActiveNetworkInfo().getType(), YYLiveNative.get("setNetState"));
        assertTrue(connectivityReceiverRegistered());

        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        // With the only activity resumed, the app counts as foreground; pausing and stopping it
        // flips the recorded flag to true.
        assertEquals(false, YYLiveNative.get("setAppBackground"));
        activity.pause().stop();
        assertEquals(true, YYLiveNative.get("setAppBackground"));

        YYLiveRtcEngine.destroy();
        assertNull(YYLiveRtcEngine.getSdkVersion());
        assertTrue(!connectivityReceiverRegistered());
        // After destroy, setAppBackground reads null even once the activity starts again, so no
        // foreground report reaches the native side.
        activity.start();
        assertNull(YYLiveNative.get("setAppBackground"));

        assertNotNull(YYLiveRtcEngine.create(app, "1234", 0, new Events().handler));
        assertEquals(BuildConfig.VERSION_NAME, YYLiveRtcEngine.getSdkVersion());
    }

    @Test
    public void badAppIdThrowsAndALaterCreateWorks() {
        // The app id string is parsed as a number, so "12a" makes create throw
        // NumberFormatException, and the next create with a valid id still succeeds.
        assertThrows(NumberFormatException.class, () -> YYLiveRtcEngine.create(app, "12a", 0, new Events().handler));
        assertNotNull(YYLiveRtcEngine.create(app, "1234", 0, new Events().handler));
        assertEquals(BuildConfig.VERSION_NAME, YYLiveRtcEngine.getSdkVersion());
    }
}
