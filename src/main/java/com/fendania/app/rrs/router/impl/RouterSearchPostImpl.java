/*
 * Opens PostSearchActivity in one of two modes: filtered by a PostType, or by an int cms value
 * with its title. Each overload writes only its own extras, so the search screen must treat the
 * other mode's keys as absent.
 */
package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.framework.model.PostType;
import com.fendania.app.rrs.router.IRouterSearchPost;
import com.fendania.app.rrs.ui.activity.PostSearchActivity;

public class RouterSearchPostImpl implements IRouterSearchPost {
    public static final String INTENT_PARAM_POST_TYPE = "intent_param_post_type";
    public static final String INTENT_PARAM_CMS = "intent_param_cms";
    public static final String INTENT_PARAM_CMS_TITLE = "intent_param_cms_title";

    @Override
    public void startSearchPost(Context context, PostType postType) {
        Intent intent = new Intent();
        intent.setClass(context, PostSearchActivity.class);
        // Only the post type is set here; INTENT_PARAM_CMS and INTENT_PARAM_CMS_TITLE are left out
        // of the intent.
        intent.putExtra(INTENT_PARAM_POST_TYPE, postType);
        context.startActivity(intent);
    }

    @Override
    public void startSearchPost(Context context, int cms, String cmsTitle) {
        Intent intent = new Intent();
        intent.setClass(context, PostSearchActivity.class);
        // Only the cms value and its title are set here; INTENT_PARAM_POST_TYPE is left out of the
        // intent.
        intent.putExtra(INTENT_PARAM_CMS, cms);
        intent.putExtra(INTENT_PARAM_CMS_TITLE, cmsTitle);
        context.startActivity(intent);
    }
}
