/*
 * Opens a new-post screen, choosing between NewPostTypeActivity and NewPostActivity by PostType
 * and passing the type on as an extra. The Activity and Fragment overloads choose differently:
 * from an Activity only the four school types open NewPostTypeActivity, while from a Fragment
 * every type except VIDEO does.
 */
package com.fendania.app.rrs.router.impl;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.router.IRouterNewPost;
import com.fendania.app.rrs.ui.activity.NewPostActivity;
import com.fendania.app.rrs.ui.activity.NewPostTypeActivity;

public class RouterNewPostImpl implements IRouterNewPost {

    /**
     * Extra keys for the post type, class id and image URL read by the new-post activities.
     */
    public static final String INTENT_NEW_POST_TYPE = "intent_new_post_type";
    public static final String INTENT_NEW_POST_CLASSES_ID = "intent_new_post_classes_id";
    public static final String INTENT_NEW_POST_IMAGE_URL = "intent_new_post_image_url";
    public static final int REQ_CODE = 0x21;

    @Override
    public void startNewPost(Activity activity, PostType postType) {
        Intent intent = new Intent();
        // Switching on a null postType throws NullPointerException, so postType must be set.
        switch (postType) {
            case SCHOOL_BBS_INNER:
            case SCHOOL_SQUARE_INNER:
            case SCHOOL_BBS_OUTER:
            case SCHOOL_SQUARE_OUTER:
                intent.setClass(activity, NewPostTypeActivity.class);
                break;
            // Every other type, VIDEO included, goes to NewPostActivity.
            default:
                intent.setClass(activity, NewPostActivity.class);
        }
        // The enum is stored as a Serializable extra under INTENT_NEW_POST_TYPE.
        intent.putExtra(INTENT_NEW_POST_TYPE, postType);
        activity.startActivity(intent);
    }

    @Override
    public void startNewPost(Fragment fragment, PostType postType) {
        // A fragment not attached to a host has no context, so the call does nothing instead of
        // building an intent.
        if (fragment.getContext() == null) {
            return;
        }
        // A null postType is not equal to VIDEO and falls through to NewPostTypeActivity.
        if (postType == PostType.VIDEO) {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), NewPostActivity.class);
            intent.putExtra(INTENT_NEW_POST_TYPE, postType);
            // Starting through the fragment routes any result to the fragment rather than its
            // activity.
            fragment.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), NewPostTypeActivity.class);
            intent.putExtra(INTENT_NEW_POST_TYPE, postType);
            fragment.startActivity(intent);
        }
    }

}
