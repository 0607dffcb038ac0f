/*
 * Static entry points around RongIM: connect starts a connection whose outcome is only written to
 * the log, and logout ends the session on the shared RongIM instance.
 */
package com.codespace.ronglib;

import android.text.TextUtils;

import com.code.space.androidlib.debug.Logs;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * 融云IM的连接与退出
 */
public class RongFactory {

    private static final String TAG = "RongFactory";

    /**
     * 用服务器下发的token连接融云, token为空(未登录或服务器未下发)时不连接
     */
    public static void connect(String token) {
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // Success, an error or a rejected token only produce a log line here, so the caller is
        // never told the outcome.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                Logs.i(TAG, "connect success: " + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logs.e(TAG, "connect error: " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                Logs.e(TAG, "token incorrect");
            }
        });
    }

    /**
     * 断开连接并不再接收推送, 切换账号前调用
     */
    public static void logout() {
        RongIM.getInstance().logout();
    }
}
