/*
 * Contract a conversation screen implements to receive a friend list and a group's info, and to
 * supply the Int group id.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespGroupInfo
import com.fendania.app.rrs.framework.model.user.EntityRespFriend

interface ConversationView : IBaseView {

    fun onReqFriendsCompleted(entity: ArrayList<EntityRespFriend>)
    fun onReqInfoCompleted(entity: EntityRespGroupInfo)
    val groupId: Int
}
