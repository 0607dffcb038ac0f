/*
 * Search contract that supplies queryText and receives matching UsrInfoDb and GroupInfoDb lists in
 * separate callbacks.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.db.group.GroupInfoDb
import com.fendania.app.rrs.framework.db.user.UsrInfoDb

interface ISearchFriendAndGroupView : IBaseView {
    fun onQueryLocalUsrCompleted(result: List<UsrInfoDb>)
    fun onQueryLocalGroupCompleted(result: List<GroupInfoDb>)
    val queryText: String
}
