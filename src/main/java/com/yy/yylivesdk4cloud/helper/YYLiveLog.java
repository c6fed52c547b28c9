package com.yy.yylivesdk4cloud.helper;

import com.yy.yylivesdk4cloud.YYConstant;

/**
 * The SDK's log: each line goes to the engine's log with its YYConstant.YYLogLevel level. The
 * format is applied only when arguments are given, so a message holding '%' is written as it is.
 */
public class YYLiveLog {

    public static void release(String tag, String format, Object... args) {
        log(YYConstant.YYLogLevel.YYLOG_LEVEL_RELEASE, tag, format, args);
    }

    public static void info(String tag, String format, Object... args) {
        log(YYConstant.YYLogLevel.YYLOG_LEVEL_INFO, tag, format, args);
    }

    public static void warn(String tag, String format, Object... args) {
        log(YYConstant.YYLogLevel.YYLOG_LEVEL_WARN, tag, format, args);
    }

    public static void error(String tag, String format, Object... args) {
        log(YYConstant.YYLogLevel.YYLOG_LEVEL_ERROR, tag, format, args);
    }

    private static void log(int level, String tag, String format, Object... args) {
        // Example: release(t, "100%") writes "100%" as is. release(t, "%d%%", 5) writes "5%". A
        // bad format with arguments throws from String.format in the caller's thread.
        String message = (args == null || args.length == 0) ? format : String.format(format, args);
        YYLiveNative.log(level, tag, message);
    }
}
