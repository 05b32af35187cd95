/*
 * Filters calls to android.util.Log by a threshold held in one static field, so setLogLevel
 * affects every caller at once.
 */
package com.cylalix.smartpos.tysmartposapi.pos.logutil;

import android.util.Log;

/**
 * The library's log: a message goes to android.util.Log only when its priority (Log.DEBUG to
 * Log.ERROR) is at least the level set with setLogLevel; the default passes everything.
 */
public class TYLog {

    /**
     * Log.VERBOSE is below Log.DEBUG, so by default every call passes.
     */
    private static int logLevel = Log.VERBOSE;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        // E.g. with level Log.WARN, w and e are printed while d and i are dropped.
        if (priority >= logLevel) {
            Log.println(priority, tag, msg);
        }
    }
}
