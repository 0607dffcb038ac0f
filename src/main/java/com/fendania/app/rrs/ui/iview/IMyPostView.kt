/*
 * My-posts screen contract that supplies type, usrId, gpId and postId, and receives page, like and
 * sign results.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList

/**
 * 我的分享
 */
interface IMyPostView : IBaseView {
    fun onReqPostCompleted(entity: List<EntityRespActList>)
    /**
     * The like state arrives as an Int, not a Boolean.
     */
    fun onReqLikeCompleted(isLike: Int)
    fun onReqLoadMoreCompleted(entity: List<EntityRespActList>)
    fun onSignCompleted(msg: String)
    val type: Int
    val usrId: Int
    val gpId: Int
    val postId: Int
}
