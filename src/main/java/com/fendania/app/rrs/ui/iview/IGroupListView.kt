/*
 * Group list screen contract that receives EntityRespGroupList items and a no-argument group info
 * callback.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.message.EntityRespGroupList

interface IGroupListView : IBaseView {
    /**
     * This groupId is a Long, while the other group contracts use Int.
     */
    val groupId: Long
    fun onReqGroupListCompleted(entity: List<EntityRespGroupList>)
    fun onReqGroupInfoCompleted()
}
