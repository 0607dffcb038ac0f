/*
 * New-friend screen contract that receives pending requests, an accept callback and supplies
 * usrId.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespFriendRequest

interface INewFriendView : IBaseView {
    fun onReqFriendListCompleted(list: List<EntityRespFriendRequest>)
    fun onReqAcceptCompleted()
    val usrId: Int
}
