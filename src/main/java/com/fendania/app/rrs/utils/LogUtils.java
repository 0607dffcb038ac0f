/*
 * Wraps android.util.Log error logging behind a static switch that debug(boolean) flips; the
 * switch starts on, and null messages are logged as "null".
 */
package com.fendania.app.rrs.utils;

import android.util.Log;

public class LogUtils {
    private static boolean debug = true;

    public static void debug(boolean isDebug) {
        debug = isDebug;
    }

    private static final String TAG = "Log";

    public static void e(String msg) {
        if (debug) {
            Log.e(TAG, msg == null ? "null" : msg);
        }
    }

    public static void e(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg == null ? "null" : msg);
        }
    }
}
