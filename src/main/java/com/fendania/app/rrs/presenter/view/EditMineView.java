/*
 * Callback contract for the profile-editing screen. It receives the province and city rows and the
 * current user info. It is also told when a head-image upload succeeds (with the image URL) and
 * when the update is finished. Separate callbacks deliver a department looked up by school and
 * department name, a department looked up by id, and a resolved location name.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;
import com.fendania.app.rrs.framework.db.location.location.LocationDB;
import com.fendania.app.rrs.model.UserInforModel;

import java.util.List;

public interface EditMineView extends BaseView {

    /**
     * 初始化用户省市信息
     *
     * @param locationDBS 省市信息
     */
    void initAreaInfo(List<LocationDB> locationDBS);

    /**
     * 初始化用户信息
     *
     * @param userInfo 用户信息
     */
    void initUserInfo(UserInforModel userInfo);


    /**
     * 更新完成 关闭页面
     */
    void finishUpDate();

    /**
     * 上传头像成功
     *
     * @param headImageUrl url
     */
    void submitHeadImageSuccess(String headImageUrl);

    /**
     * Receives one DepartmentDB, the same type that
     * OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener.onSuccess delivers.
     */
    void getDepartmentBySchoolNameAndDepartmentNameSuccess(DepartmentDB departmentDB);

    void getDepartmentByidSuccess(DepartmentDB departmentDB);

    /**
     * The location arrives as a single String, not as a list.
     */
    void getLocationMsgSuccess(String name);
}
