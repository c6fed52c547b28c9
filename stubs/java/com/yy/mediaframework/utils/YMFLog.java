// Stand-in for the video capture and encoding library (com.yy.mediaframework): its log, handed to
// the logger the SDK registers.
package com.yy.mediaframework.utils;

/**
 * The video library's log; each line goes to the registered logger, or nowhere when none is set.
 */
public class YMFLog {

    /** Receives the video library's log lines. */
    public interface IYMFLogger {
        void info(String tag, String message);
    }

    private static volatile IYMFLogger sLogger = null;

    public static void registerLogger(IYMFLogger logger) {
        sLogger = logger;
    }

    public static void info(String tag, String message) {
        IYMFLogger logger = sLogger;
        if (logger != null) {
            logger.info(tag, message);
        }
    }
}
