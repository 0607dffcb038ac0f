/*
 * Contract for a group detail screen with the same members as IGroupInfoView: read-only values
 * supply the group id, name, new creator, nickname and member ids, and six callbacks report
 * finished operations.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo

interface GroupUserDetailView : IBaseView {
    val groupId: Int
    val groupName: String
    val newCreator: Int
    val nickname: String
    val members: Array<Int>
    fun onReqAddMemberCompleted()
    fun onReqCommonCompleted()
    /**
     * The result is nullable, so an implementation has to handle the case where no nickname is
     * found.
     */
    fun onQueryNicknameCompleted(result: String?)
    fun onReqModifyGroupNameCompleted()
    fun onReqLeaveCompleted()
    fun onReqInfoCompleted(entity: EntityRespGroupInfo)
}
