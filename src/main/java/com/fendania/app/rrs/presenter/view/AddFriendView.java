/*
 * Callback contract for a screen that is told when an add-friend request has succeeded.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

public interface AddFriendView extends BaseView {


    /**
     * 添加好友请求成功
     */
    void addFriendSuccess();
}
