/*
 * New-post screen contract that supplies selected images, text, type, visibility, location, vote
 * and video data, and receives loading toggles plus upload results.
 */
package com.fendania.app.rrs.ui.iview

import com.lzy.imagepicker.bean.ImageItem
import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.model.SurveyTableModel

/**
 * 新建文章
 */
interface INewPostView : IBaseView {
    fun showLoading()
    fun hiddenLoading()
    fun onReqCompleted()
    /**
     * The width and height are nullable, but url is always present.
     */
    fun onReqUploadOnlyCompleted(width: Int?, height: Int?, url: String)
    fun onReqUploadFailed()
    val images: ArrayList<ImageItem>
    val newTitle: String?
    val content: String?
    val faceless: Int
    val postType: Int
    val type: Int
    /**
     * Unlike the single Int postType and type, this array is nullable.
     */
    val types: Array<Int>?
    val postVisible: Int
    val location: String?
    val voteModel: SurveyTableModel?
    val videoUrl: String?
    val id: String?
    val myFollowees: String?
}
