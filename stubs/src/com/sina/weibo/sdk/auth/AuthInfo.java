/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API: the
 * app key, redirect URL and scope given to WbSdk.install. Nothing is sent to Weibo here, so the
 * values are not kept.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
