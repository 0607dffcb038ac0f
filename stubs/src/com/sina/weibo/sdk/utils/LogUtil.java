/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API: the
 * SDK's debug log, written to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
