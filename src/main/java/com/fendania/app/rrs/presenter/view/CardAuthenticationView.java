/*
 * Callback contract for a screen that is told when a user-info update has succeeded.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

public interface CardAuthenticationView extends BaseView {


    /**
     * 修改用户信息成功
     */
    void upDateUserInfoSuccess();
}
