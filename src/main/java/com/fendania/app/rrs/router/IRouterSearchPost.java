/*
 * Search router contract with two overloads: one with an int type and a keyword, one with just a
 * PostType.
 */
package com.fendania.app.rrs.router;

import android.content.Context;

import com.fendania.app.rrs.framework.model.PostType;

public interface IRouterSearchPost {
    void startSearchPost(Context context, int type, String keyword);

    void startSearchPost(Context context, PostType postType);
}
