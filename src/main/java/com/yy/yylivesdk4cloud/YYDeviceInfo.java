package com.yy.yylivesdk4cloud;

import android.content.Context;
import android.os.Build;

/**
 * The device and app that the SDK runs in, handed to the engine at init and sent to the config
 * server with each query.
 */
public class YYDeviceInfo {
    public final String model;
    public final String osVersion;
    public final String packageName;

    /**
     * Only the package name needs the context. Model and OS version come from Build and are fixed
     * for the device.
     */
    public YYDeviceInfo(Context context) {
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        packageName = context.getPackageName();
    }
}
