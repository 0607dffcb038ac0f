/*
 * Callback contract for a screen that picks a school or a department. It receives a list of
 * DepartmentDB records for schools, or a list of DepartmentDB records for the departments of one
 * school.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.base.BaseView;
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

import java.util.List;

public interface ChooseSchoolOrDepartmentView extends BaseView {


    /**
     * 获取学校列表成功
     */
    void getSchoolListByDepartmentLevelSuccess(List<DepartmentDB> schools);

    /**
     * 获取院系列表成功
     *
     * @param departments 院系列表
     */
    void getDepartmentListBySchoolNameSuccess(List<DepartmentDB> departments);

}
