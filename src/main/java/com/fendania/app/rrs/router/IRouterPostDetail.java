/*
 * Router contract whose only method, despite its startNewPost name, takes a Context, an int id and
 * a PostType.
 */
package com.fendania.app.rrs.router;

import android.content.Context;

import com.fendania.app.rrs.framework.model.PostType;

public interface IRouterPostDetail {

    void startNewPost(Context context, int id, PostType postType);
}
