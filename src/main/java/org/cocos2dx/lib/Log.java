/*
 * Static logging front. d, i, w and the two-argument e all go through logMessage. The e overload
 * with a Throwable takes its own path because the logger's call for it has an extra argument.
 */
package org.cocos2dx.lib;

import com.yy.webgame.runtime.GameLauncher;

/**
 * The runtime's log: each line goes to the logger set by GameLauncher.setLogger, else to android.util.Log.
 */
public final class Log {

    private Log() {}

    public static void d(String tag, String msg) {
        logMessage(android.util.Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        logMessage(android.util.Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        logMessage(android.util.Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        logMessage(android.util.Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The logger is fetched on every call, so a logger set or cleared later takes effect on
        // the next line.
        GameLauncher.ILogger logger = GameLauncher.getLogger();
        if (logger != null) {
            logger.onLogMessage(android.util.Log.ERROR, tag, msg, tr);
        } else {
            android.util.Log.e(tag, msg, tr);
        }
    }

    public static void logMessage(int priority, String tag, String msg) {
        GameLauncher.ILogger logger = GameLauncher.getLogger();
        if (logger != null) {
            logger.onLogMessage(priority, tag, msg);
        } else {
            android.util.Log.println(priority, tag, msg);
        }
    }
}
