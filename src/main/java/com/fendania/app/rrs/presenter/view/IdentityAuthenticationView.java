/*
 * Callback contract for an identity-authentication screen. It receives the user info to show, is
 * told when the user-info update succeeds, and gets one DepartmentDB found by school and
 * department name.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.model.UserInforModel;

public interface IdentityAuthenticationView extends BaseView {


    /**
     * 更新用户信息成功
     */
    void upDateUserInfoSuccess();

    void initUserInfo(UserInforModel userInfo);

    void getDepartmentBySchoolNameAndDepartmentNameSuccess(DepartmentDB departmentDB);
}
