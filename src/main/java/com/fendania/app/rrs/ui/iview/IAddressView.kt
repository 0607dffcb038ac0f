/*
 * Address-book screen contract that receives the friend list as a mutable ArrayList and exposes an
 * Int type.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.user.EntityRespFriend

/**
 * 通讯录
 */
interface IAddressView : IBaseView {
    fun onReqFriendsCompleted(entity: ArrayList<EntityRespFriend>)
    val type: Int
}
