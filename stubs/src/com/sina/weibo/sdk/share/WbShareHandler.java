/*
 * Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), whose served 11.x has another API.
 * Sharing goes through the Weibo app, which is not here, so every share fails. As with Weibo,
 * the outcome comes back as a new intent to the sharing activity (started with SINGLE_TOP, so
 * the activity on top gets it in onNewIntent), whose doResultIntent call then reaches
 * WbShareCallback.onWbShareFail.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String EXTRA_SHARE_FAILED = "wb_share_failed";

    private final Activity mActivity;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    public void registerApp() {
        // There is no Weibo app to register with.
    }

    /** Fails, see above. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        mActivity.startActivity(new Intent(mActivity, mActivity.getClass())
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_SHARE_FAILED, true));
    }

    /** Passes a share outcome to the callback; an intent without one is not a Weibo answer. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent != null && intent.hasExtra(EXTRA_SHARE_FAILED)) {
            callback.onWbShareFail();
        }
    }
}
