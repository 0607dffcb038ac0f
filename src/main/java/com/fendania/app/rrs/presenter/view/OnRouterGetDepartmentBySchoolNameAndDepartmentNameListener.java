/*
 * Three-stage listener for one department lookup: onStart, then either onSuccess with a
 * DepartmentDB or onFail with a message.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

public interface OnRouterGetDepartmentBySchoolNameAndDepartmentNameListener {


    void onStart();

    void onSuccess(DepartmentDB departmentDB);

    void onFail(String s);
}
