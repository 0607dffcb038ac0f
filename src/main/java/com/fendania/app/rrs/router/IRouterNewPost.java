/*
 * Router contract that starts new-post creation with a PostType, called either from an Activity or
 * from a support-library Fragment.
 */
package com.fendania.app.rrs.router;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.fendania.app.rrs.framework.model.PostType;

public interface IRouterNewPost {

    void startNewPost(Activity activity, PostType postType);

    void startNewPost(Fragment fragment, PostType postType);
}
