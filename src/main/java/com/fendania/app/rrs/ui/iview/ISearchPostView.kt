/*
 * Post-search contract that keeps posts and articles in separate lists, each with first-page and
 * load-more callbacks.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.post.EntityRespChildren
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList

/**
 * 搜索帖子
 */
interface ISearchPostView : IBaseView {
    fun onReqPostCompleted(entity: List<EntityRespActList>)
    fun onReqArticleCompleted(entity: List<EntityRespChildren>)
    fun onReqLoadMorePostCompleted(entity: List<EntityRespActList>)
    fun onReqLoadMoreArticleCompleted(entity: List<EntityRespChildren>)
    fun onReqLikeCompleted(isLike: Int)
    val gpId: Int
    /**
     * postType is nullable here, unlike in IHomeBaseView.
     */
    val postType: PostType?
    val postId: Int
    val content: String
    /**
     * This is a function returning Boolean, checked before signing up.
     */
    fun canSignUp():Boolean
    /**
     * offset is supplied alongside postId for paging.
     */
    val offset: Int
    val postVisible: Int
    val article: Int?
    fun onSignCompleted(msg: String)
}
