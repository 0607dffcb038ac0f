/*
 * Callback contract for a screen that is told when a friend's remark has been changed.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;

public interface SetRemarkView extends BaseView {


    /**
     * 修改好友备注成功
     */
    void setRemarkSuccess();
}
