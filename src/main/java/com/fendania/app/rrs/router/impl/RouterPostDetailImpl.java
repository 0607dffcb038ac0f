/*
 * Opens PostDetailActivity for one post id, also passing the PostType of the screen it was opened
 * from.
 */
package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.router.IRouterPostDetail;
import com.fendania.app.rrs.ui.activity.PostDetailActivity;

public class RouterPostDetailImpl implements IRouterPostDetail {
    public static final String INTENT_POST_DETAIL_POST_ID = "intent_post_detail_post_id";
    public static final String INTENT_POST_DETAIL_FROM_TYPE = "intent_post_detail_from_type";

    @Override
    public void startNewPost(Context context, int postId, PostType fromPostType) {
        Intent intent = new Intent();
        intent.setClass(context, PostDetailActivity.class);
        // Both values are read by PostDetailActivity under these keys; the PostType travels as a
        // Serializable extra.
        intent.putExtra(INTENT_POST_DETAIL_FROM_TYPE, fromPostType);
        intent.putExtra(INTENT_POST_DETAIL_POST_ID, postId);
        context.startActivity(intent);
    }

}
