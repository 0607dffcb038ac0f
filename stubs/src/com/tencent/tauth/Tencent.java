/*
 * Stand-in for the QQ open SDK (com.tencent.tauth), which no registry serves. Login and sharing
 * go through the QQ app, which is not here: login, shareToQQ and shareToQzone answer the
 * listener's onError (on the main thread) with a UiError saying that QQ is not installed, and
 * no QQ result ever comes back to onActivityResultData.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private static final int ERROR_NOT_INSTALLED = -6;
    private static final String NOT_INSTALLED = "未安装QQ";

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        failNotInstalled(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        failNotInstalled(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        failNotInstalled(listener);
    }

    /** Whether the result was a QQ answer it handled: never, as nothing is ever sent to QQ. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private void failNotInstalled(IUiListener listener) {
        if (listener != null) {
            mHandler.post(() -> listener.onError(new UiError(ERROR_NOT_INSTALLED, NOT_INSTALLED)));
        }
    }
}
