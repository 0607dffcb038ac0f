/*
 * Group info screen contract that supplies group id, name, new creator, nickname and member ids,
 * and receives callbacks for adding members, renaming, leaving and loaded group info.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo

interface IGroupInfoView : IBaseView {
    val groupId: Int
    val groupName: String
    val newCreator: Int
    val nickname: String
    /**
     * Member ids are a boxed Array<Int>, not an IntArray as in ICreateGroupView.
     */
    val members: Array<Int>
    fun onReqAddMemberCompleted()
    fun onReqCommonCompleted()
    fun onQueryNicknameCompleted(result: String?)
    fun onReqModifyGroupNameCompleted()
    fun onReqLeaveCompleted()
    fun onReqInfoCompleted(entity: EntityRespGroupInfo)
}
