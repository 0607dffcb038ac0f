/*
 * The id is a @Nullable Integer, so callers may pass null alongside the name.
 */
package com.fendania.app.rrs.router;

import android.content.Context;
import android.support.annotation.Nullable;

public interface IRouterUsrPost {

    void startUsrPosts(Context context, @Nullable Integer id, String name);
}
