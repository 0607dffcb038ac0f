/*
 * Create-group screen contract that supplies member ids, a group name and an optional query, and
 * receives a new Int group id or UsrInfoDb entries.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.db.user.UsrInfoDb

interface ICreateGroupView : IBaseView {

    fun hiddenLoading()
    fun showLoading()
    fun onReqCreateCompleted(groupId: Int)
    fun onReqListCompleted(list: List<UsrInfoDb>)
    val ids: IntArray
    val groupName: String
    val queryText: String?
}
