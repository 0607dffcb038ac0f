/*
 * Drives a post detail screen. It fetches the post's summary and its first page of comments, pages
 * further comments, and sends like, collect, delete, report, vote and sign-up requests through
 * HttpFactory. Each response is observed on the Android main thread. Every result goes back
 * through a matching callback on the view held as reference, which is re-read when the response
 * arrives, so a view that has gone away receives nothing. The view's fromType chooses the comment
 * feed: BBS-style posts page by offset plus a firstTime cursor, and square posts page by the last
 * comment's acCommentId. init or doRefresh resets the cursors that doLoadMore then advances.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.PostType
import com.fendania.app.rrs.framework.model.comment.EntityRespComment
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IPostDetailView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class PostDetailPresenter(view: IPostDetailView) : BasePresenter<IPostDetailView>(view) {
    private var mOffset: Int = 0//当前加载到的index
    /**
     * Cursor taken from the firstTime of the last BBS comment received. It is sent with every BBS
     * page request and cleared to empty when the first page is requested.
     */
    private var mFirstTime: String = ""
    /**
     * Square-feed cursor: the acCommentId of the last square comment received, reset to 0 for the
     * first page.
     */
    private var mStartId: Int = 0

    /**
     * Always requests the post summary. The comment list is fetched only for the fromType values
     * listed, so any other type, or a missing view, gets no comments.
     */
    fun init() {
        doGetPostInfo()
        when (reference?.fromType) {
            PostType.SCHOOL_BBS_INNER,
            PostType.SCHOOL_BBS_OUTER,
            PostType.LIVE,
            PostType.VIDEO_PLAYER,
            PostType.SUGGEST_DOUBT,
            PostType.SHARE_INTERESTING -> {
                doGetBbsCommentList()
            }
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                doGetSquareCommentList()
            }
            else -> {}
        }
    }

    /**
     * Clears the BBS cursors, then repeats init's requests. doGetBbsCommentList clears them again
     * and doGetSquareCommentList resets the square cursor, so every listed fromType restarts from
     * its first page.
     */
    fun doRefresh() {
        this.mOffset = 0
        this.mFirstTime = ""
        doGetPostInfo()
        when (reference?.fromType) {
            PostType.SCHOOL_BBS_INNER,
            PostType.SCHOOL_BBS_OUTER,
            PostType.SUGGEST_DOUBT,
            PostType.LIVE,
            PostType.VIDEO_PLAYER,
            PostType.SHARE_INTERESTING -> {
                doGetBbsCommentList()
            }
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                doGetSquareCommentList()
            }
            else -> {}
        }
    }


    /**
     * Continues from the cursors left by the last successful page. The fromType grouping matches
     * init, so the feed that was first loaded is the one paged.
     */
    fun doLoadMore() {
        when (reference?.fromType) {
            PostType.SCHOOL_BBS_INNER,
            PostType.SCHOOL_BBS_OUTER,
            PostType.SUGGEST_DOUBT,
            PostType.LIVE,
            PostType.VIDEO_PLAYER,
            PostType.SHARE_INTERESTING -> doLoadMoreCommentList()
            PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> doLoadMoreSquareCommentList()
            else -> {}
        }
    }

    /**
     * 收藏帖子(疑问||校圈||分享有趣||建议反馈)
     */
    fun doCollectPost() {
        // Maps the post type to the numeric objtype sent to the server. Any type not listed,
        // including the square, live and video types, sends -1.
        val objtype = when (reference?.fromType) {
            PostType.SCHOOL_BBS_INNER -> 0
            PostType.SCHOOL_BBS_OUTER -> 1
            PostType.SHARE_INTERESTING -> 3
            PostType.SUGGEST_DOUBT -> 5
            else -> -1
        }

        // The second argument (null) and the fifth (0) are fixed. Only a successful response
        // notifies the view, and it receives no data.
        HttpFactory.Post.doCollectPost(
                reference?.postId,
                null,
                reference?.postTitle,
                reference?.postResource,
                0,
                objtype
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onReqCollectCompleted()
                    }
                })
    }

    /**
     * 删除某一帖子
     */
    fun doDelete() {
        // Deletes by the view's postId. The view learns of success only through
        // onReqDeleteCompleted, with no payload.
        HttpFactory.Post.doDeletePost(reference?.postId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onReqDeleteCompleted()
                    }
                })

    }

    /**
     * 删除评论
     */
    fun doDeleteComment() {
        // Needs both ids: the post's postId and the comment's commentPId.
        HttpFactory.Post.doDeleteComment(
                reference?.postId,
                reference?.commentPId
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onReqDeleteCommentCompleted()
                    }
                })
    }

    /**
     * 评论点赞
     */
    fun doVoteComment() {
        // Unlike doLike, this targets commentPId with the fixed CommentType.LIKE. It reports the
        // server's msg text rather than a like flag.
        reference?.let { ref ->
            HttpFactory.Post.doOperatePost(
                    ref.commentPId,
                    CommentType.LIKE,
                    ref.objType,
                    0, null, null, null, null, null, null
            ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DetailObserver<DataWrapper<EntityRespPostDetail>>() {
                        override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                            reference?.onReqVoteCommentCompleted(t.msg)
                        }
                    })
        }
    }

    /**
     * 举报某一帖子
     */
    fun doReport() {
        // The !! operators throw NullPointerException before any request is built if the user id,
        // reportObjId or reportType is null. reportContent may be null.
        reference?.let { ref ->
            HttpFactory.Post.doReportPost(
                    ref.getuserId()!!,
                    ref.reportObjId!!,
                    ref.reportContent,
                    ref.reportType!!)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DetailObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onReqReportCompleted()
                        }
                    })
        }
    }

    /**
     * 得到某一帖子简短信息
     */
    fun doGetPostInfo() {
        // Square posts are read through the PostV2 activity endpoint and all others through the
        // Post endpoint. Both feed the same observer, so both must emit
        // DataWrapper<EntityRespActList>.
        reference?.let { ref ->
            (when (ref.fromType) {
                PostType.SCHOOL_SQUARE_INNER, PostType.SCHOOL_SQUARE_OUTER -> {
                    HttpFactory.PostV2.doGetActivityInfo(reference!!.postId)
                }
                else -> {
                    HttpFactory.Post.doGetPostInfo(reference?.postId)
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DetailObserver<DataWrapper<EntityRespActList>>() {
                        override fun onNext(t: DataWrapper<EntityRespActList>) {
                            reference?.onReqUsrInfoCompleted(t.data)
                        }
                    })
        }
    }

    /***
     * 投票
     */
    fun doSurveyVote() {
        // Sends the view's questionId and optionId; the view learns only that the vote succeeded.
        reference?.let { ref ->
            HttpFactory.Post.doSurveyVote(
                    ref.questionId,
                    reference!!.optionId
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DetailObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onReqSurveyVoteCompleted()
                        }
                    })
        }
    }

    /***
     *gpId-活动主键，报名
     */
    fun doSignUp() {
        // gpId must be non-null or !! throws before the request. On success, onSignCompleted
        // receives the same text as quxiaobaoming's comment. Each of the four sign-up calls passes
        // the text of its counterpart's comment in the same way.
        reference?.let { ref ->
            HttpFactory.PostV2.doSignUp(
                    ref.gpId!!
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DetailObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onSignCompleted("取消报名")
                        }
                    })
        }
    }

    /***
     *gpId-活动主键，取消报名
     */
    fun quxiaobaoming() {
        // Uses HomeObserver rather than DetailObserver, so a network error here reaches the view
        // through onReqFailed.
        reference?.let { ref ->
            HttpFactory.PostV2.doSignDown(
                    ref.gpId!!
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HomeObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onSignCompleted("报名")
                        }
                    })
        }
    }

    /***
     * 停止报名
     */
    fun tingzhibaoming() {
        // Keyed by postId, not gpId. stopSignUp gets -1 here and 0 in qidongbaoming, so that
        // second argument alone decides which of the two this request is.
        reference?.let { ref ->
            HttpFactory.PostV2.stopSignUp(
                    ref.postId
                    , -1
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HomeObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onSignCompleted("开启报名")
                        }
                    })
        }
    }

    /***
     * 开启报名
     */
    fun qidongbaoming() {
        // Same request as tingzhibaoming but with 0 as its second argument; HomeObserver also
        // forwards failures to the view.
        reference?.let { ref ->
            HttpFactory.PostV2.stopSignUp(
                    ref.postId
                    , 0
            )
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : HomeObserver<DataWrapper<String>>() {
                        override fun onNext(t: DataWrapper<String>) {
                            reference?.onSignCompleted("停止报名")
                        }
                    })
        }
    }

    /***
     * 获取帖子的评论列表（第一组，COUNT条）
     */
    private fun doGetBbsCommentList() {
        // Resetting here, rather than relying on the caller, makes both init and doRefresh start
        // at offset 0 with an empty cursor.
        this.mFirstTime = ""
        this.mOffset = 0
        HttpFactory.Post.doGetBbsComments(
                mOffset,
                COUNT,
                reference?.postId,
                mFirstTime
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrappers<EntityRespComment>>() {
                    override fun onNext(t: DataWrappers<EntityRespComment>) {
                        // The view receives the page even when it is empty. The cursors move only
                        // when at least one comment came back.
                        reference?.onReqCommentListCompleted(t.datas)
                        if (t.datas.size > 0) {
                            // Worked example with COUNT 10: a first page of 10 sets mOffset to 10
                            // and mFirstTime to the tenth comment's firstTime. A following page of
                            // 4 moves mOffset to 14. An empty page leaves both unchanged, so the
                            // next load-more repeats the same request.
                            mFirstTime = t.datas[t.datas.lastIndex].firstTime
                            mOffset += t.datas.size
                        }
                    }
                })
    }

    /***
     * 加载更多评论列表
     */
    private fun doLoadMoreCommentList() {
        // Does not reset the cursors; it sends the offset and firstTime left by the previous page.
        // Results go to onReqLoadMoreListCompleted, so the view can tell them apart from a first
        // page.
        HttpFactory.Post.doGetBbsComments(
                mOffset,
                COUNT,
                reference?.postId,
                mFirstTime
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrappers<EntityRespComment>>() {
                    override fun onNext(t: DataWrappers<EntityRespComment>) {
                        reference?.onReqLoadMoreListCompleted(t.datas)
                        if (t.datas.size > 0) {
                            mFirstTime = t.datas[t.datas.lastIndex].firstTime
                            mOffset += t.datas.size
                        }
                    }
                })
    }

    /***
     * 获取校圈评论
     */
    private fun doGetSquareCommentList() {
        // Square comments page by id alone: 0 asks for the first page, and later pages pass the
        // last comment id seen.
        this.mStartId = 0
        HttpFactory.Post.doGetSquareComments(
                mStartId, COUNT, reference?.postId
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrappers<EntityRespComment>>() {
                    override fun onNext(t: DataWrappers<EntityRespComment>) {
                        reference?.onReqCommentListCompleted(t.datas)
                        if (t.datas.size > 0) {
                            // With COUNT 10, if the tenth comment has acCommentId 57, the next
                            // load-more sends startId 57. The offset and firstTime cursors are not
                            // touched on this feed.
                            mStartId = t.datas[t.datas.lastIndex].comment.acCommentId
                        }
                    }
                })
    }

    /***
     * 加载更多校圈评论
     */
    private fun doLoadMoreSquareCommentList() {
        HttpFactory.Post.doGetSquareComments(
                mStartId, COUNT, reference?.postId
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DetailObserver<DataWrappers<EntityRespComment>>() {
                    override fun onNext(t: DataWrappers<EntityRespComment>) {
                        // An empty page keeps mStartId, so repeated load-more calls resend the
                        // same startId.
                        reference?.onReqLoadMoreListCompleted(t.datas)
                        if (t.datas.size > 0) {
                            mStartId = t.datas[t.datas.lastIndex].comment.acCommentId
                        }
                    }
                })
    }

    /*
     * 点赞帖子
     */
    fun doLike() {
        // Returns early when there is no view; the !! accesses that follow rely on this check.
        if (reference == null) return
        HttpFactory.Post.doOperatePost(
                reference!!.postId, reference!!.commentType, reference!!.objType,
                0, null, null, null, null, null, null
        ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        object : DetailObserver<DataWrapper<EntityRespPostDetail>>() {
                            override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                                // The view receives the isLike flag from the returned post detail,
                                // so its like state follows the server's answer.
                                reference?.onReqLikeCompleted(t.data.isLike)
                            }
                        }
                )
    }

    companion object {
        /**
         * Page size sent with every comment request in both feeds.
         */
        private const val COUNT = 10
    }

    /**
     * Only silences onComplete and leaves errors and subscription to PresenterObserver. Being
     * inner lets each observer read the presenter's reference.
     */
    private abstract inner class DetailObserver<T> : PresenterObserver<T>() {
        override fun onComplete() {
        }
    }

    /**
     * Used by the three sign-up status calls other than doSignUp. It forwards network errors to
     * onReqFailed with the exception message, which may be null, and its onSubscribe override only
     * delegates to the parent.
     */
    private abstract inner class HomeObserver<T> : PresenterObserver<T>() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
        }

        override fun onNetError(e: Throwable) {
            reference?.onReqFailed(e.message)
        }

        override fun onComplete() {
        }
    }
}
