/*
 * Collection screen contract that receives pages of CollectionEntity items and a callback when
 * un-collecting finishes.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.post.CollectionEntity

/**
 * 我的收藏
 */
interface ICollectionView : IBaseView {
    val itemPostId: Int

    fun onReqPostCompleted(entity: List<CollectionEntity>)
    /**
     * This is kept separate from onReqPostCompleted so the view can tell a first page from a
     * further one.
     */
    fun onReqLoadMoreCompleted(entity: List<CollectionEntity>)
    fun onReqUnCollectCompleted()
}
