/*
 * Post-detail contract that extends IOperatePostView, so it also carries every comment-posting
 * input and loading callback. It adds callbacks for like, collect, comment pages, deletion,
 * reporting and voting, plus report, vote and sign-up inputs. IBaseView is listed again, though
 * IOperatePostView already extends it.
 */
package com.fendania.app.rrs.ui.iview

import com.fendania.app.rrs.framework.base.IBaseView
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList

/**
 * 帖子详情
 */
interface IPostDetailView : IBaseView, IOperatePostView {
    /**
     * This is declared as a function, not a property, unlike the other ids here.
     */
    fun getuserId(): Int
    val gpId: Int?
    val postId: Int
    val fromType: PostType

    fun onReqUsrInfoCompleted(entity: EntityRespActList)
    fun onSignCompleted(msg: String)
    fun onReqLikeCompleted(isLike: Int)
    fun onReqCollectCompleted()
    fun onReqCommentListCompleted(entity: List<EntityRespComment>)
    fun onReqLoadMoreListCompleted(entity: List<EntityRespComment>)
    fun onReqDeleteCompleted()
    fun onReqDeleteCommentCompleted()
    fun onReqReportCompleted()
    fun onReqSurveyVoteCompleted()
    fun onReqVoteCommentCompleted(msg: String)

    val postTitle: String?
    val postResource: String?

    val reportType: Int
    val reportContent: String
    val reportObjId: Int

    /**
     * An array of option ids goes with a single question id.
     */
    val optionId: Array<Int>
    val questionId: Int

    val isSignUp: Boolean
}
