package com.yy.yylivesdk4cloud.video;

import com.yy.mediaframework.utils.YMFLog;
import com.yy.yylivesdk4cloud.helper.YYLiveLog;

/**
 * The video library's logger: forwards each of its lines to the SDK's log.
 */
public class YYVideoLogCallback implements YMFLog.IYMFLogger {
    /**
     * The constructor is private, so sharedInstance is the only way to get this logger.
     */
    private static final YYVideoLogCallback INSTANCE = new YYVideoLogCallback();

    public static YYVideoLogCallback sharedInstance() {
        return INSTANCE;
    }

    private YYVideoLogCallback() {
    }

    @Override
    public void info(String tag, String message) {
        // Tag and message pass through unchanged.
        YYLiveLog.info(tag, message);
    }
}
