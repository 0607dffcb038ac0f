/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API.
 * Authorization goes through the Weibo app, which is not here: authorize answers the listener's
 * onFailure (on the main thread) saying so, or that WbSdk.install was not called, and no Weibo
 * result ever comes back to authorizeCallBack.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity) {
    }

    public void authorize(WbAuthListener listener) {
        WbConnectErrorMessage error = WbSdk.getAuthInfo() == null
                ? new WbConnectErrorMessage("未初始化微博SDK")
                : new WbConnectErrorMessage("未安装微博");
        mHandler.post(() -> listener.onFailure(error));
    }

    /** Results of Weibo's authorization screen, which is never opened here. */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // Nothing was sent to Weibo, so there is no answer to pass on.
    }
}
