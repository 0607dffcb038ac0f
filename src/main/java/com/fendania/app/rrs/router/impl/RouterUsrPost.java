/*
 * Opens MyPostActivity to list posts, optionally for one user. The user ID and name are added as
 * extras only when they are non-null, so a missing value shows up as an absent extra. The two
 * public constants are the extra names used.
 */
package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.fendania.app.rrs.router.IRouterUsrPost;
import com.fendania.app.rrs.ui.activity.MyPostActivity;

public class RouterUsrPost implements IRouterUsrPost {

    public final static String INTENT_USR_POST_TAG = "intent_user_post_tag";
    public final static String INTENT_USR_POST_TAG_name = "intent_user_post_tag_name";

    @Override
    public void startUsrPosts(Context context, @Nullable Integer usrId,String ubInfoName) {
        Intent intent = new Intent();
        intent.setClass(context, MyPostActivity.class);
        if (usrId != null) {
            intent.putExtra(INTENT_USR_POST_TAG, usrId);
        }
        if (ubInfoName != null) {
            intent.putExtra(INTENT_USR_POST_TAG_name,ubInfoName);
        }
        context.startActivity(intent);
    }
}
