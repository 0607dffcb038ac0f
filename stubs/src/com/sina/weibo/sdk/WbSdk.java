/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API: keeps
 * the AuthInfo that authorization and sharing need first.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo sAuthInfo;

    public static void install(Context context, AuthInfo authInfo) {
        sAuthInfo = authInfo;
    }

    /** The installed AuthInfo; null before install. */
    public static AuthInfo getAuthInfo() {
        return sAuthInfo;
    }
}
