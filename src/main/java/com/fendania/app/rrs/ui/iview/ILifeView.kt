/*
 * Feed contract that adds first-page and load-more callbacks for two separate child lists.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.model.post.EntityRespChildren

/**
 * 现世安稳
 */
interface ILifeView : IHomeBaseView {
    fun onReqLifeCompleted(entity: List<EntityRespChildren>)
    fun onReqHappyCompleted(entity: List<EntityRespChildren>)
    fun onLoadMoreLifeCompleted(entity: List<EntityRespChildren>)
    fun onLoadMoreHappyCompleted(entity: List<EntityRespChildren>)
}
