/*
 * Callback contract for the user's own home page. It receives the user info, a DepartmentDB looked
 * up by id, and a location name as one String.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.UserInforModel;

public interface MyHomePageView extends BaseView {
    /**
     * 初始化信息
     *
     * @param userInfo 用户信息
     */
    void initData(UserInforModel userInfo);

    void getDepartmentByidSuccess(DepartmentDB departmentDB);

    void getLocationMsgSuccess(String s);
}
