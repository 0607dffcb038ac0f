/*
 * Listener for a department lookup by id: onStart, then onSuccess with a DepartmentDB or onFail
 * with a message.
 */
package com.fendania.app.rrs.presenter.view;

import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB;

public interface OnRouterGetDepartmentByidListener {


    void onStart();

    void onSuccess(DepartmentDB departmentDB);

    void onFail(String s);
}
