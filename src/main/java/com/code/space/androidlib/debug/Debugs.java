/*
 * Holds a static debug flag read by Ex; turning it on also calls Logs.init().
 */
package com.code.space.androidlib.debug;

public class Debugs {

    public static final String TAG = "TAG DEBUG";
    private static boolean isDebug;

    public static void enableDebug(boolean enable) {
        isDebug = enable;
        if (isDebug) {
            Logs.init();
        }
    }

    public static boolean isDebug() {
        return isDebug;
    }
}
