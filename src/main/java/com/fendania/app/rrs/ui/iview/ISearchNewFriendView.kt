/*
 * People-search contract that supplies department, degree, name and school filters, and receives a
 * DepartmentDB and matching users.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.db.location.Department.DepartmentDB
import com.fendania.app.rrs.framework.model.user.EntityRespUserInfo

/**
 * 搜索人
 */
interface ISearchNewFriendView : IBaseView {
    /**
     * This delivers one DepartmentDB, separate from the user results.
     */
    fun onQueryDepartmentInfo(departmentDB: DepartmentDB)
    fun onReqCompleted(data: List<EntityRespUserInfo>)
    val department: Long
    val degree: String
    val name: String
    val school: Int
    val departmentName: String
}
