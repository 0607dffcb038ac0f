/*
 * Loads a user's posts page by page and runs post actions (like, sign up, cancel sign-up, stop or
 * reopen sign-up), delivering each result to the attached IMyPostView on the main thread. The two
 * list requests share the mStartId/offset cursor. doGetUsrPost resets that cursor, and
 * doLoadMorePost continues from it, so a fresh load must come first. Every callback goes through
 * the nullable reference, so a view that has gone away is skipped. Action requests use
 * HomeObserver, which also forwards network errors to the view.
 */
package com.fendania.app.rrs.presenter

import com.fendania.app.rrs.framework.base.BasePresenter
import com.fendania.app.rrs.framework.model.CommentType
import com.fendania.app.rrs.framework.model.DataWrapper
import com.fendania.app.rrs.framework.model.DataWrappers
import com.fendania.app.rrs.framework.model.post.EntityRespPostDetail
import com.fendania.app.rrs.framework.model.postv2.EntityRespActList
import com.fendania.app.rrs.framework.net.HttpFactory
import com.fendania.app.rrs.framework.net.LoginUserManager
import com.fendania.app.rrs.ui.iview.IMyPostView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Description:IMyPostView的Presenter
 */

class MyPostPresenter(view: IMyPostView) : BasePresenter<IMyPostView>(view) {

    /**
     * Id of the last post received so far, sent as the paging cursor; 0 means start from the top.
     */
    private var mStartId = 0;
    /**
     * Running count of posts received since the last reset; e.g. pages of 10 and 7 leave it at 17.
     */
    private var offset = 0;

    fun doGetUsrPost() {
        mStartId = 0
        offset = 0
        // A usrId of -1 from the view means the logged-in user, whose ubInfoId is sent instead.
        // With no view attached, null is sent.
        val usrId = if (reference?.usrId == -1) LoginUserManager.getInstance().user?.ubInfoId
        else reference?.usrId
        HttpFactory.Post.doGetUsrPost(usrId, mStartId, offset, reference?.type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyPostObserver<DataWrappers<EntityRespActList>>() {
                    override fun onNext(t: DataWrappers<EntityRespActList>) {
                        //view不为空则回调
                        reference?.onReqPostCompleted(t.datas)
                        // The cursor moves only on a non-empty page, so after an empty page
                        // load-more repeats the same request. The cursor is updated even if the
                        // view is gone, because this runs after the null-safe callback.
                        if (t.datas.isEmpty()) {
                            return
                        } else {
                            // Example: a page of 10 posts ending with uPostId 57 sets mStartId to
                            // 57 and offset to 10.
                            mStartId = t.datas.last().uPostId
                            offset += t.datas.size
                        }
                    }
                })
    }

    /**
     * Reuses the cursor left by the previous page without resetting it, and reports through
     * onReqLoadMoreCompleted.
     */
    fun doLoadMorePost() {
        val usrId = if (reference?.usrId == -1) LoginUserManager.getInstance().user?.ubInfoId
        else reference?.usrId
        HttpFactory.Post.doGetUsrPost(usrId, mStartId, offset, reference?.type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : MyPostObserver<DataWrappers<EntityRespActList>>() {
                    override fun onNext(t: DataWrappers<EntityRespActList>) {
                        //view不为空则回调
                        reference?.onReqLoadMoreCompleted(t.datas)
                        if (t.datas.isEmpty()) {
                            return
                        } else {
                            mStartId = t.datas.last().uPostId
                            offset += t.datas.size
                        }
                    }
                })
    }

    fun doLike() {
        // Returns without a request when no view is attached, since postId comes from the view.
        val view: IMyPostView = reference ?: return
        HttpFactory.Post.doOperatePost(view.postId, CommentType.LIKE, 2, 0, null, null, null, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<EntityRespPostDetail>>() {
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        // Reports the like state sent back by the server, not a local toggle.
                        reference?.onReqLikeCompleted(t.data.isLike)
                    }
                })
    }

    fun doSignUp() {
        val view: IMyPostView = reference ?: return
        HttpFactory.PostV2.doSignUp(view.gpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        // Each sign-up action passes the label of the reverse action to show after
                        // success, here the text for cancelling.
                        reference?.onSignCompleted("取消报名")
                    }
                })
    }

    //取消报名
    fun quxiaobaoming() {
        val view: IMyPostView = reference ?: return
        HttpFactory.PostV2.doSignDown(view.gpId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("报名")
                    }
                })
    }

    //停止报名
    fun tingzhibaoming() {
        val view: IMyPostView = reference ?: return
        // Differs from qidongbaoming only in the second argument: -1 here, 0 there.
        HttpFactory.PostV2.stopSignUp(view.postId, -1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("开启报名")
                    }
                })
    }

    //启动报名
    fun qidongbaoming() {
        val view: IMyPostView = reference ?: return
        HttpFactory.PostV2.stopSignUp(view.postId, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<String>>() {
                    override fun onNext(t: DataWrapper<String>) {
                        reference?.onSignCompleted("停止报名")
                    }
                })
    }

    /**
     * 针对返回值为DataWrappers的respond
     */
    private abstract inner class MyPostObserver<T> : PresenterObserver<T>() {

        /**
         * Leaves onNetError to PresenterObserver, so list failures are not sent to onReqFailed
         * here.
         */
        override fun onComplete() {

        }
    }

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

    companion object {
        private val COUNT = 10
    }
}
