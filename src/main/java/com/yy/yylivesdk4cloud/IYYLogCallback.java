package com.yy.yylivesdk4cloud;

/**
 * Receives each line of the SDK's log with its YYConstant.YYLogLevel level.
 */
public interface IYYLogCallback {
    /**
     * Called once for each log line. level is a YYConstant.YYLogLevel value.
     */
    void onLog(int level, String message);
}
