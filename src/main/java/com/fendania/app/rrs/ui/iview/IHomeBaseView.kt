/*
 * Shared base for feed screens. ICircleView and ISchoolView add nothing to it, and ILifeView
 * extends it.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespPost

interface IHomeBaseView : IBaseView {
    fun onStartRequest()

    val postId: Int
    val postType: PostType
    /**
     * Unlike postId, this names the last post already shown, for paging.
     */
    val lastPostId: Int

    fun onReqLikeCompleted(isLike: Int)

    fun onLoadMoreInfoCompleted(entity: EntityRespPost)

    fun onReqInfoCompleted(entity: EntityRespPost)
}
