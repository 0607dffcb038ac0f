/*
 * Opens SimpleWebActivity with a URL, a title and a bottom-bar flag, stored as extras under the
 * three public keys. When isShowBottom is true, "&flag=1" is joined onto the URL exactly as given,
 * so "page?id=5" becomes "page?id=5&flag=1".
 */
package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.router.IRouterWeb;
import com.fendania.app.rrs.ui.activity.SimpleWebActivity;

public class RouterWebImpl implements IRouterWeb {
    public final static String INTENT_TAG_WEB_URL = "intent_tag_web_url";
    public final static String INTENT_TAG_WEB_TITLE = "intent_tag_web_title";
    public final static String INTENT_TAG_WEB_BOTTOM = "intent_tag_web_bottom";

    @Override
    public void startSimpleWeb(Context context, String url, String title, boolean isShowBottom) {
        Intent intent = new Intent(context, SimpleWebActivity.class);
        intent.putExtra(INTENT_TAG_WEB_URL, isShowBottom ? (url + "&flag=1") : url);
        intent.putExtra(INTENT_TAG_WEB_TITLE, title);
        intent.putExtra(INTENT_TAG_WEB_BOTTOM, isShowBottom);
        context.startActivity(intent);
    }
}
