/*
 * Deprecated callback contract with the same three methods as MyHomePageView: user info, a
 * department by id, and a location name. Because of the annotation, the compiler warns wherever it
 * is used.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.UserInforModel;

@Deprecated
public interface OtherFriendHomePageView extends BaseView {
    /**
     * 初始化信息
     *
     * @param userInfo 用户信息
     */
    void initData(UserInforModel userInfo);

    void getDepartmentByidSuccess(DepartmentDB departmentDB);

    void getLocationMsgSuccess(String s);
}
