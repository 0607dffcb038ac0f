/*
 * Shared base for home-screen presenters that loads the first page of posts, loads further pages
 * and sends a like, each as an HttpFactory request observed on the Android main thread. The view
 * held in reference supplies the post type, the last post id and the post id, and it receives
 * start, failure and like results. mListSize and mFirstTime are paging values sent with each list
 * request: doGetInfo resets them, and doLoadMoreInfo reuses them. Every request subscribes through
 * HomeObserver, which sends network errors to the view's onReqFailed.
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
import com.fendania.app.rrs.ui.iview.IHomeBaseView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

abstract class HomeBasePresenter<T : IHomeBaseView>(view: T) : BasePresenter<T>(view) {

    companion object {
        /**
         * Page size sent as the count argument of both list requests.
         */
        const val COUNT = 10
    }

    /**
     * Paging value sent with every list request, reset to 0 only by doGetInfo.
     */
    private var mListSize = 0
    private var mFirstTime = ""

    open fun doGetInfo() {
        if (reference == null) {
            return
        }

        // A refresh starts from a clean cursor, so the first request goes out with post id 0,
        // mListSize 0 and an empty mFirstTime.
        mListSize = 0
        mFirstTime = ""

        // Both list requests need the user's ubInfoId, so without a logged-in user the view gets a
        // failure and nothing is sent.
        if (LoginUserManager.getInstance().user == null) {
            reference?.onReqFailed("登录失效")
            return
        }
        HttpFactory.Post.doGetListPost(reference!!.postType, 0, LoginUserManager.getInstance().user!!.ubInfoId, COUNT, mFirstTime, mListSize, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        // Only the first load tells the view that a request started; load-more
                        // gives no start callback.
                        reference?.onStartRequest()
                    }

                    override fun onNext(t: DataWrappers<EntityRespActList>) {

                    }
                })
    }

    open fun doLoadMoreInfo() {
        if (reference == null) {
            return
        }

        if (LoginUserManager.getInstance().user == null) {
            reference?.onReqFailed("登录失效")
            return
        }
        // Load-more uses the view's lastPostId as the cursor instead of 0, and keeps mListSize and
        // mFirstTime from the last reset.
        HttpFactory.Post.doGetListPost(reference!!.postType, reference!!.lastPostId, LoginUserManager.getInstance().user!!.ubInfoId, COUNT, mFirstTime, mListSize, 1).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrappers<EntityRespActList>>() {
                    override fun onNext(t: DataWrappers<EntityRespActList>) {

                    }
                })
    }

    open fun doLike() {
        if (reference == null) {
            return
        }

        // The like needs no logged-in user here, unlike the list requests; only the view's postId
        // and CommentType.LIKE vary.
        HttpFactory.Post.doOperatePost(
                reference!!.postId
                , CommentType.LIKE
                , 2
                , 0
                , null
                , null
                , null
                , null
                , null
                , null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HomeObserver<DataWrapper<EntityRespPostDetail>>() {
                    override fun onNext(t: DataWrapper<EntityRespPostDetail>) {
                        // The view gets the like state from the returned post detail rather than
                        // from a local flag.
                        reference?.onReqLikeCompleted(t.data.isLike)
                    }
                })
    }

    /**
     * Inner, so reference is the enclosing presenter's view; abstract, so each call site writes
     * its own onNext.
     */
    protected abstract inner class HomeObserver<T> : PresenterObserver<T>() {
        override fun onNetError(e: Throwable) {
            reference?.onReqFailed(e.message)
        }

        /**
         * Completion does nothing, so results reach the view only through onNext.
         */
        override fun onComplete() {
        }
    }

}
