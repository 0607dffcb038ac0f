/*
 * Comment-posting contract that supplies content, images, target ids and CommentType, and gets
 * loading toggles plus completion.
 */
package com.fendania.app.rrs.ui.iview

import com.lzy.imagepicker.bean.ImageItem
import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.CommentType

interface IOperatePostView : IBaseView {
    fun showLoading()
    fun hiddenLoading()
    fun onReqCommentCompleted()
    val commentContent: String?
    val faceless: Int
    val commentPId: Int
    val objType: Int
    val images: ArrayList<ImageItem>
    val commentType: CommentType
    /**
     * This and the next two ids are nullable, so a plain comment can leave them all unset.
     */
    val belongToCommentId: Int?
    val replyToId: Int?
    val replyCommentId: Int?
}
