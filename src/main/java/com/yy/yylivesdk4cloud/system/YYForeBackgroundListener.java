/*
 * Tracks the app's foreground state by counting started activities through the Application's
 * lifecycle callbacks. onActivityStarted and onActivityStopped change the count, and the engine is
 * told only when the count moves between 0 and 1. init and fini register and unregister the
 * callbacks and may each be called more than once. fini leaves the count as it is, so a later init
 * resumes from that value.
 */
package com.yy.yylivesdk4cloud.system;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yy.yylivesdk4cloud.helper.YYLiveLog;
import com.yy.yylivesdk4cloud.helper.YYLiveNative;

/**
 * Counts the app's started activities and tells the engine when the count reaches 0 (background)
 * or leaves it (foreground), until fini.
 */
public class YYForeBackgroundListener implements Application.ActivityLifecycleCallbacks {
    private final Application mApplication;
    private int mStartedCount = 0;
    private boolean mRegistered = false;

    public YYForeBackgroundListener(Context context) {
        // The Application is taken from the context, so any Context works here.
        mApplication = (Application) context.getApplicationContext();
    }

    public void init() {
        // Guards against registering twice, which would count each start twice.
        if (!mRegistered) {
            mApplication.registerActivityLifecycleCallbacks(this);
            mRegistered = true;
        }
    }

    public void fini() {
        if (mRegistered) {
            mApplication.unregisterActivityLifecycleCallbacks(this);
            mRegistered = false;
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the old value, so only the 0 to 1 step reports foreground. A
        // second started activity raises the count to 2 without any call.
        if (mStartedCount++ == 0) {
            YYLiveLog.release("ycall-Java", "app to foreground");
            YYLiveNative.setAppBackground(false);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count never drops below 0. A stop for an activity started before init, seen while
        // the count is 0, is ignored and reports nothing.
        if (mStartedCount > 0 && --mStartedCount == 0) {
            YYLiveLog.release("ycall-Java", "app to background");
            YYLiveNative.setAppBackground(true);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
