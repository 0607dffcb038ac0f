/*
 * Suggestion feed contract that supplies firstTime, offset, sortType and lastPostId for paging.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList

interface ISuggestView : IBaseView {
    /**
     * Each result carries a firstTime string back, which the view can expose again through its
     * firstTime property.
     */
    fun onReqInfoCompleted(entity: List<EntityRespActList>, firstTime: String)
    fun onLoadMoreInfoCompleted(entity: List<EntityRespActList>, firstTime: String)
    val firstTime: String
    val offset: Int
    val sortType: Int
    val lastPostId: Int
}
