/*
 * Uploads the images picked in the view and then sends a comment or reply that points to them.
 * doUploadResource uploads the files and joins the returned strings into one comma-separated value
 * in mImages. It also keeps the first image's width and height. doPostOperate reads those three
 * fields whenever the view has images, so the upload has to finish before the comment is sent.
 * Results and the loading state go back to the view through reference on the main thread.
 */
package com.fendania.app.rrs.presenter

import com.alibaba.fastjson.JSON
import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.model.post.ResourceSize
import com.fendania.app.rrs.framework.net.FilePathType
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.ui.iview.IOperatePostView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File

/**
 * [IOperatePostView] 的Presenter 负责处理业务逻辑的访问
 */

class CommentPresenter : BasePresenter<IOperatePostView> {

    /**
     * Holds the joined upload result that doPostOperate sends as the images value.
     */
    private val mImages = StringBuilder()
    private var mResWidth: Int = 0

    private var mResHeight: Int = 0

    constructor(view: IOperatePostView) : super(view)

    /**
     * 发布评论 多媒体资源
     */
    @Suppress("ProtectedInFinal")
    fun doUploadResource() {

        if (reference == null) return

        val images = reference!!.images

        if (images.size == 0) return

        // Only the first image's size is kept; doPostOperate uses it only when a single resource
        // was uploaded.
        this.mResHeight = images[0].height
        this.mResWidth = images[0].width

        val files = Array(images.size, { i -> File(images[i].path) })

        // Cleared so that a repeated upload does not append to the previous result.
        mImages.delete(0, mImages.length)

        var observable = HttpFactory.Launcher.doUploadFiles(FilePathType.POST_IMAGE, files)

        // buffer(n) gathers up to n emitted strings into one list, and concatMap joins that list.
        // For example, ["a","b","c"] becomes "a,b,c".
        observable
                .buffer(reference!!.images.size)
                .concatMap { s ->
                    var resultStr = ""

                    val size = s.size

                    // A single result passes through as it is, with no comma added.
                    if (size == 1) {
                        resultStr = s[0]
                    } else {
                        for (indexStr in s.indices) {

                            if (indexStr == 0) {
                                resultStr = ""
                            }

                            resultStr += s[indexStr]

                            if (indexStr != s.lastIndex) {
                                resultStr += ","
                            }
                        }
                    }

                    Observable.just(resultStr)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommentObserver<String>() {

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        reference?.showLoading()
                    }

                    // Appends each joined string; with a full buffer this is normally one
                    // emission.
                    override fun onNext(t: String) {
                        mImages.append(t)
                    }

                    override fun onComplete() {
                        // CommentObserver's onComplete is empty, so this super call does nothing.
                        super.onComplete()
                        reference?.hiddenLoading()
                    }

                    override fun onNetError(e: Throwable) {
                        super.onNetError(e)
                        reference?.hiddenLoading()
                    }
                })
    }

    /**
     * 执行评论
     */
    fun doPostOperate() {

        if (reference == null) return

        var resourceSize: ResourceSize? = null
        var images: String? = null

        if (reference == null) {
            return
        }

        // Without images, both images and resourceSize stay null.
        if (reference!!.images.size != 0) {

            images = mImages.toString()

            // No comma means exactly one uploaded resource, so its width and height are sent. With
            // several resources, resourceSize stays null.
            if (!mImages.toString().contains(',')) {
                resourceSize = ResourceSize()
                resourceSize.mediaWidth = this.mResWidth
                resourceSize.mediaHeight = this.mResHeight
            }
        }

        val postId = reference!!.commentPId
        val commentType = reference!!.commentType
        val objType = reference!!.objType
        val faceLess = reference!!.faceless
        val replyToId = reference!!.replyToId
        val commentText = reference!!.commentContent
        val rsSize = JSON.toJSONString(resourceSize)
        val replyCommentId = reference!!.replyCommentId
        val belongToCommentId = reference!!.belongToCommentId

        HttpFactory.Post.doOperatePost(postId,
                commentType,
                objType,
                faceLess,
                replyToId,
                commentText,
                images,
                rsSize,
                replyCommentId,
                belongToCommentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CommentObserver<DataWrapper<EntityRespPostDetail>>() {
                    // Only a successful response is forwarded; this request shows no loading
                    // state.
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        reference?.onReqCommentCompleted()
                    }
                })
    }

    /**
     * Replaces PresenterObserver's onComplete with an empty body, so subclasses that call
     * super.onComplete() run nothing from the base.
     */
    private abstract inner class CommentObserver<T> : PresenterObserver<T>() {

        override fun onComplete() {
            //nothing to do
        }
    }
}
